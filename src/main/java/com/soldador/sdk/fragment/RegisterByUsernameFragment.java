/*
 * Registers an account by user name and password, then logs it in with the same credentials. The
 * register button checks the input locally and calls RegistUtil.userNameRegister. The SIGNDATA
 * reply on handler starts LoginUtil.login, and the LOGINDATA reply either hands off to
 * LoginSuccessFragment.showLoginSuccess or shows a failure prompt. userName and password are kept
 * in fields so both replies use what was typed at the tap.
 */
package com.soldador.sdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.LoginUtil;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.util.RegistUtil;
import com.soldador.sdk.util.TextUtil;

/**
 * 用户名注册
 */
public class RegisterByUsernameFragment extends Fragment {
	private TextView promptTextView;
	private String userName;
	private String password;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RegistUtil.SIGNDATA:
				// A null reply or an empty parsed state shows the generic failure text; any other
				// state that is not "success" is shown as returned.
				String state = msg.obj == null ? null : JsonUtil.parseSign(msg.obj.toString());
				if ("success".equals(state)) {
					// Logs in with the credentials just registered, passing this handler so the
					// reply comes back as LOGINDATA.
					LoginUtil.login(getActivity(), userName, password, handler);
				} else {
					showPrompt(TextUtils.isEmpty(state) ? "注册失败" : state);
				}
				break;
			case LoginUtil.LOGINDATA:
				// Success is judged by parseLogin returning "success"; the raw reply is then
				// passed on so the user data can be recorded.
				if (msg.obj != null && "success".equals(JsonUtil.parseLogin(msg.obj.toString()))) {
					LoginSuccessFragment.showLoginSuccess(getActivity(), msg.obj.toString(), userName, password);
				} else {
					showPrompt("登录失败");
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(MyResource.getIdByName(getActivity(), "layout", "soldador_sdk_fragment_register_by_username"), null);
		final EditText usernameEditText = (EditText) view.findViewById(getmid("soldador_register_by_username_username_edittext"));
		final EditText passwordEditText = (EditText) view.findViewById(getmid("soldador_register_by_username_password_edittext"));
		promptTextView = (TextView) view.findViewById(getmid("soldador_register_by_username_prompt_textview"));
		((CheckBox) view.findViewById(getmid("soldador_register_by_username_showpassword_checkbox")))
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// When checked, the password shows as plain text; when unchecked, it is
						// masked.
						passwordEditText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
								: PasswordTransformationMethod.getInstance());
					}
				});
		view.findViewById(getmid("soldador_register_by_username_back_button")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		view.findViewById(getmid("soldador_register_by_username_register_button")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Read on every tap, so a later tap after editing sends the new values.
				userName = usernameEditText.getText().toString();
				password = passwordEditText.getText().toString();
				// Checks run in order: empty name, empty password, then Chinese characters in the
				// name. Only the first failure is shown, so a blank name with a blank password
				// shows just the name prompt.
				if (userName.equals("")) {
					showPrompt("请输入用户名");
				} else if (password.equals("")) {
					showPrompt("请输入密码");
				} else if (TextUtil.isContainChinese(userName)) {
					showPrompt("用户名中不能包含中文");
				} else {
					RegistUtil.userNameRegister(getActivity(), userName, password, handler);
				}
			}
		});
		return view;
	}

	private void showPrompt(String msg) {
		promptTextView.setText(msg);
	}

	private int getmid(String name) {
		return MyResource.getIdByName(getActivity(), "id", name);
	}
}
