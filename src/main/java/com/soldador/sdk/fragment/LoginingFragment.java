/*
 * Tries an automatic login with a saved account as soon as its view is built. It reads the stored
 * password for the given name, starts LoginUtil.autoLogin and shows the name next to a
 * switch-account button. The reply comes back to handler as AUTOLOGINDATA. Success goes to
 * LoginSuccessFragment.showLoginSuccess; any failure shows a toast and replaces the content with
 * LoginFragment. The static clickChangeuserBtn is cleared at each start and set when the user
 * switches account.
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
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.LoginUtil;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.view.MyToast;

/**
 * 用上次保存的账号自动登录
 */
public class LoginingFragment extends Fragment {
	/** 点击了切换账号，此时丢弃自动登录的结果 */
	public static boolean clickChangeuserBtn = false;
	private String userName;
	private String password;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LoginUtil.AUTOLOGINDATA:
				// A null obj means no reply: loginString stays null and the network toast is
				// shown.
				String data = msg.obj == null ? null : msg.obj.toString();
				String loginString = data == null ? null : JsonUtil.parseLogin(data);
				if ("success".equals(loginString)) {
					LoginSuccessFragment.showLoginSuccess(getActivity(), data, userName, password);
				} else {
					if (data == null) {
						MyToast.makeToast(getActivity(), "网络请求异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					} else if ("user name is not exist!".equals(loginString)) {
						MyToast.makeToast(getActivity(), "用户名不存在", Toast.LENGTH_SHORT).show();
					} else if ("user name or password is not correct!".equals(loginString)) {
						MyToast.makeToast(getActivity(), "账号或密码不正确", Toast.LENGTH_SHORT).show();
					} else {
						MyToast.makeToast(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
					}
					// Every failure ends on the manual login form.
					showLoginFragment();
				}
				break;
			}
		}
	};

	public LoginingFragment(String userName) {
		this.userName = userName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(MyResource.getIdByName(getActivity(), "layout", "soldador_sdk_fragment_logining"), null);
		((TextView) view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_logining_username_textview"))).setText(userName);
		view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_logining_switch_imageview")).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						clickChangeuserBtn = true;
						showLoginFragment();
					}
				});
		// Cleared before each auto-login starts; only a tap on the switch button during this
		// attempt sets it again.
		clickChangeuserBtn = false;
		password = SoldadorDatas.getInstance(getActivity()).queryPasswordByName(userName);
		// The request is started from onCreateView, so each time the view is rebuilt, another
		// auto-login starts.
		LoginUtil.autoLogin(getActivity(), userName, password, handler);
		return view;
	}

	private void showLoginFragment() {
		// replace takes this fragment out of the content area, and addToBackStack lets back bring
		// it back. Doing so rebuilds its view and starts another auto-login.
		getFragmentManager().beginTransaction().replace(LoginAct.contentLayoutId, new LoginFragment()).addToBackStack(null).commit();
	}
}
