/*
 * Takes a phone sign-up through three screens inside one FrameLayout: enter a number and ask for a
 * code, enter the code to register, then optionally set a new password. Each step swaps the layout
 * through showStep and points promptTextView at that layout's message field. All server replies
 * arrive on the one handler, which checks exe-status first and then acts on msg.what. 30001 stores
 * the session id in the static cookie. 60002 saves and logs in the new account and calls the
 * game's login callback. 20001 saves the changed password and closes the login screen.
 */
package com.soldador.sdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.manager.CallBackManager;
import com.soldador.sdk.util.DataUtil;
import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.LoginUtil;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.util.RegistUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号验证码注册：输入手机号，输入验证码，注册成功后可修改初始密码
 */
public class RegisterByPhoneFragment extends Fragment {
	/** 获取验证码时服务器返回的session */
	public static String cookie = null;
	/**
	 * Kept as the fragment's root so each step can replace its children without replacing the
	 * fragment's view.
	 */
	private FrameLayout view;
	private TextView promptTextView;
	private String phone;
	private String userName;
	/**
	 * The initial password from the server, needed again when asking to change it.
	 */
	private String password;
	/**
	 * Saved to the account store only after the server confirms the change.
	 */
	private String newPassword;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null reply at any step is shown on the current step's prompt, and the step stays
			// where it is.
			if (msg.obj == null) {
				showPrompt("网络请求异常，请稍后再试~");
				return;
			}
			try {
				JSONObject object = new JSONObject(msg.obj.toString());
				// A reply whose exe-status is not accepted shows exe-info and stops before any
				// step change, whatever msg.what is.
				if (!JsonUtil.getHttpState(object.optString("exe-status"))) {
					showPrompt(object.optString("exe-info"));
					return;
				}
				switch (msg.what) {
				case 30001:// 验证码已发送
					// If sessionid is missing, getString throws, and the catch shows the network
					// message instead of moving on.
					cookie = object.getString("sessionid");
					showCheckCode();
					break;
				case 60002:// 注册成功
					// The account name and password come from the reply, not from user input. They
					// are saved, and the SDK's own login runs before the game is told.
					userName = object.getString("uname");
					password = object.getString("pwd");
					SoldadorDatas.getInstance(getActivity()).insertOrUpdate(userName, password, 1, System.currentTimeMillis());
					LoginUtil.setUserinfo(object);
					LoginUtil.login(getActivity(), userName, password);
					LoginCallback loginCallback = CallBackManager.getLoginCallback();
					if (loginCallback != null) {
						// The game gets {"user":{"id":uid,"name":uname}} built by DataUtil; with
						// no callback stored, this call is skipped.
						loginCallback.login(DataUtil.getLogincallbackData(object.getString("uid"), userName));
					}
					showSuccess();
					break;
				case 20001:// 密码已修改
					// The stored password changes only here, after the server confirms.
					SoldadorDatas.getInstance(getActivity()).insertOrUpdate(userName, newPassword, 1, System.currentTimeMillis());
					LoginAct.close();
					break;
				}
			} catch (JSONException e) {
				showPrompt("网络请求异常，请稍后再试~");
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new FrameLayout(getActivity());
		// A clickable root consumes taps so they do not fall through to views underneath.
		view.setClickable(true);
		showStep("soldador_sdk_fragment_register_by_phone", "soldador_register_by_phone_phone_prompt_textview");
		final EditText phoneEditText = (EditText) view.findViewById(getmid("soldador_register_by_phone_phone_edittext"));
		view.findViewById(getmid("soldador_register_by_phone_back_button")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		view.findViewById(getmid("soldador_register_by_phone_register_by_username_textview")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// add rather than replace keeps this fragment underneath the username form, so
				// back pops the form and shows this step again.
				getFragmentManager().beginTransaction().add(LoginAct.contentLayoutId, new RegisterByUsernameFragment()).addToBackStack(null)
						.commit();
			}
		});
		view.findViewById(getmid("soldador_register_by_phone_check_button")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				phone = phoneEditText.getText().toString();
				// Only numbers that pass isPhoneNumber are sent; any other input gets a prompt and
				// no request.
				if (isPhoneNumber(phone)) {
					RegistUtil.getCode(getActivity(), phone, handler);
				} else {
					showPrompt("请输入正确的手机号码");
				}
			}
		});
		return view;
	}

	/**
	 * 11位数字，并以已知的号段开头
	 */
	private boolean isPhoneNumber(String number) {
		// For example, "12345678901" passes the 11-digit pattern but is accepted only if some
		// entry of Constants_cj.number is a prefix of it. A 10-digit string fails at once.
		if (number.matches("[0-9]{11}")) {
			for (String prefix : Constants_cj.number) {
				if (number.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	private void showCheckCode() {
		// The code screen's error field becomes the prompt target, so later failures appear there.
		showStep("soldador_sdk_fragment_check_phone_number", "soldador_check_phone_number_error_textview");
		((TextView) view.findViewById(getmid("soldador_check_phone_number_prompt_textview"))).setText("验证码已发送至" + phone);
		final EditText codeEditText = (EditText) view.findViewById(getmid("soldador_check_phone_number_number_edittext"));
		view.findViewById(getmid("chujiansdk_check_phone_number_register_button")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The code is sent as typed, with no local check; the server reply decides.
				RegistUtil.phoneRegistbyCode(getActivity(), phone, codeEditText.getText().toString(), handler);
			}
		});
	}

	private void showSuccess() {
		showStep("soldador_sdk_fragment_register_by_phone_success", "soldador_register_by_phone_success_password_prompt_textview");
		((TextView) view.findViewById(getmid("soldador_register_by_phone_success_username_textview"))).setText("账号：" + userName);
		((TextView) view.findViewById(getmid("soldador_register_by_phone_success_intial_password_textview"))).setText("初始密码：" + password);
		final EditText passwordEditText = (EditText) view.findViewById(getmid("soldador_register_by_phone_success_password_edittext"));
		view.findViewById(getmid("soldador_register_by_phone_success_ok_button")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				newPassword = passwordEditText.getText().toString();
				// A blank field keeps the initial password and closes at once. Otherwise the
				// change request goes out, and closing waits for the 20001 reply.
				if (newPassword.equals("")) {
					LoginAct.close();
				} else {
					RegistUtil.notifyPwd(getActivity(), userName, password, newPassword, handler);
				}
			}
		});
	}

	/**
	 * 换成下一步的界面
	 */
	private void showStep(String layout, String promptId) {
		// Old children are removed first, so ids from the previous step no longer resolve.
		view.removeAllViews();
		LayoutInflater.from(getActivity()).inflate(MyResource.getIdByName(getActivity(), "layout", layout), view, true);
		promptTextView = (TextView) view.findViewById(getmid(promptId));
	}

	/**
	 * Writes to whichever prompt field the last showStep selected.
	 */
	private void showPrompt(String msg) {
		promptTextView.setText(msg);
	}

	private int getmid(String name) {
		return MyResource.getIdByName(getActivity(), "id", name);
	}
}
