/*
 * Completes a successful login. showLoginSuccess records the reply's user data and saves the
 * account with the current time. It then swaps LoginAct's content area to this screen, which shows
 * the user name, and closes the login screen two seconds later.
 */
package com.soldador.sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.util.MyResource;

/**
 * 登录成功界面
 */
public class LoginSuccessFragment extends Fragment {
	private String userName;

	public LoginSuccessFragment(String userName) {
		this.userName = userName;
	}

	/**
	 * 登录成功：回调游戏，保存账号，显示登录成功界面，2s后关闭登录界面
	 */
	public static void showLoginSuccess(FragmentActivity activity, String data, String userName, String password) {
		// Receives the raw login reply unparsed; LoginAct.loginUserinfo extracts what it needs
		// from it.
		LoginAct.loginUserinfo(data);
		SoldadorDatas.getInstance(activity).insertOrUpdate(userName, password, 1, System.currentTimeMillis());
		activity.getSupportFragmentManager().beginTransaction()
				.replace(LoginAct.contentLayoutId, new LoginSuccessFragment(userName)).commit();
		// The Handler binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread that delivers replies. The close fires after 2000
		// ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				LoginAct.close();
			}
		}, 2000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(MyResource.getIdByName(getActivity(), "layout", "soldador_sdk_fragment_login_success"), null);
		((TextView) view.findViewById(MyResource.getIdByName(getActivity(), "id", "soldador_login_success_username_textview")))
				.setText(userName);
		return view;
	}
}
