/*
 * Runs login and phone-registration requests on a shared pool of five worker threads. Each reply
 * comes back through the caller's Handler as a Message whose what is one of the constants below
 * and whose obj is the server's response string. Every public request method calls initPool before
 * queuing its one request. Automatic login waits 1.5 seconds first, and sends its reply only if
 * LoginingFragment.clickChangeuserBtn is still false when the response arrives. setUserinfo copies
 * the uname and uid fields of a parsed reply into the SoldadorUser singleton.
 */
package com.soldador.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.soldador.sdk.bean.SoldadorUser;
import com.soldador.sdk.fragment.LoginingFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了登陆方法
 */
public class LoginUtil {
	public static final int LOGINDATA = 10001;
	public static final int AUTOLOGINDATA =10002;
	public static final int PHONEREGISTER = 10003;
	/**
	 * Shared by all request methods here; at most five requests run at once, and later ones wait
	 * in the pool's queue.
	 */
	static ExecutorService pool = Executors.newFixedThreadPool(5);

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param userName
	 * @param passWord
	 * @param handler
	 */
	public static void login(final Context context, final String userName,
			final String passWord, final Handler handler) {

		initPool();
		pool.execute(new Runnable() {
			public void run() {
				String data = SoldadorHttpsUtil.connect(context,
						"cj3/login.page", HttpUtil_treemap.getLoginMap(
								context, userName, passWord));
				handler.sendMessage(handler.obtainMessage(LOGINDATA,
						data));
			}
		});

	}

	/**
	 * Sends the same login request but discards the reply, so the caller gets no result back.
	 */
	public static void login(final Context context, final String userName,
			final String passWord) {

		initPool();
		pool.execute(new Runnable() {
			public void run() {
				SoldadorHttpsUtil.connect(context,
						"cj3/login.page",
						HttpUtil_treemap.getLoginMap(context, userName,
								passWord));
			}
		});

	}
	
	public static void autoLogin(final Context context, final String userName,
			final String passWord, final Handler handler) {

		initPool();
		pool.execute(new Runnable() {
			public void run() {
				try {
					// If the sleep is interrupted, the stack trace is printed and the login
					// request still goes ahead.
					Thread.sleep(1500);//延迟登陆
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String data = SoldadorHttpsUtil.connect(context,
						"cj3/login.page", HttpUtil_treemap.getLoginMap(
								context, userName, passWord));
				Log.d("mao", LoginingFragment.clickChangeuserBtn+"--changeuser");
				// The flag is read after the request returns, so pressing change-user during the
				// delay or the request suppresses the reply.
				if(!LoginingFragment.clickChangeuserBtn){
					handler.sendMessage(handler.obtainMessage(AUTOLOGINDATA,
							data));
				}
			}
		});

	}


	/**
	 * 初始化线程池
	 */
	protected static void initPool() {
		// The field is already set when the class loads, so a new pool is created only if it has
		// been set to null.
		if (pool == null) {
			pool =  Executors.newFixedThreadPool(5);
		}
	}
	
	/**
	 * 登陆成功后取得用户名，ID。保存以备使用。
	 * @param object
	 * @throws JSONException
	 */
	public static void setUserinfo(JSONObject object) throws JSONException{
		SoldadorUser soldadorUser = SoldadorUser.getInstance();
		// A missing key leaves the value already held in the singleton unchanged.
		if (object.has("uname")) {
			String uName = object.getString("uname");
			soldadorUser.setUserName(uName);
		}
		if (object.has("uid")) {
			String uid = object.getString("uid");
			soldadorUser.setUserId(uid);
		}
	}

	
	/**
	 * 手机号注册调用
	 * @param context
	 * @param account
	 * @param handler
	 */
	public static void phoneRegister(final Context context, final String account,
			final Handler handler) {

		initPool();
		pool.execute(new Runnable() {
			public void run() {
				String data = SoldadorHttpsUtil.connect(context,
						"cj3/akeyreg.page", HttpUtil_treemap.getPhoneRegistMap(
								context, account));
				handler.sendMessage(handler.obtainMessage(PHONEREGISTER,
						data));
			}
		});

	}
}
