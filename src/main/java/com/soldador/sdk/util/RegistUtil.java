/*
 * Runs registration, verification-code and password-change requests on its own pool of five
 * threads, separate from LoginUtil's pool. Each server reply string goes back to the caller's
 * Handler as the obj of a Message. The what codes identify the request: 50001 for user-name
 * registration, 30001 for a code request, 60002 for registration by code, and 20001 for a password
 * change. This lets one handler tell the replies apart. Registration by code also passes the
 * static RegisterByPhoneFragment.cookie to the connection.
 */
package com.soldador.sdk.util;

import android.content.Context;
import android.os.Handler;

import com.soldador.sdk.fragment.RegisterByPhoneFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装了注册方法
 */
public class RegistUtil {
	public static final int SIGNDATA = 50001;
	private static ExecutorService pool = Executors.newFixedThreadPool(5);

	/**
	 * 检查手机号，目前只初始化线程池
	 * 
	 * @param context
	 * @param phoneNumber
	 */

	public static void checkPhoneNumber(Context context, String phoneNumber) {

		// The phone number is not used here; the call only makes sure the pool exists.
		initPool();
	}

	/**
	 * 用户名注册
	 * 
	 * @param context
	 * @param username
	 * @param pass
	 * @param handler
	 */
	public static void userNameRegister(final Context context,
			final String username, final String pass, final Handler handler) {

		initPool();
		pool.execute(new Runnable() {
			public void run() {
				String data = SoldadorHttpsUtil.connect(context,
						"cj3/customreg.page", HttpUtil_treemap.getRegistByUserName(
								context, username, pass));
				handler.sendMessage(handler.obtainMessage(SIGNDATA, data));
			}
		});

	}

	/**
	 * 获取手机的验证码
	 * 
	 * @param context
	 * @param number
	 * @param handler
	 */
	public static void getCode(final Context context, final String number,
			final Handler handler) {

		initPool();
		pool.execute(new Runnable() {

			@Override
			public void run() {
				String data = SoldadorHttpsUtil.connect(context, "cj3/vcode.page",
						HttpUtil_treemap.getPhoneCodeMap(context, number));
				// 30001 is a bare literal, so a handler must compare against this same number to
				// recognise a code reply.
				handler.sendMessage(handler.obtainMessage(30001, data));
			}

		});
	}

	/**
	 * 用验证码注册
	 * 
	 * @param context
	 * @param number
	 * @param code
	 * @param handler
	 */
	public static void phoneRegistbyCode(final Context context,
			final String number, final String code, final Handler handler) {
		initPool();
		pool.execute(new Runnable() {
			public void run() {
				String data = SoldadorHttpsUtil.connect(context, "cj3/quickreg.page",
						HttpUtil_treemap.getRegistByCodeMap(context, number,
								code), RegisterByPhoneFragment.cookie);
				handler.sendMessage(handler.obtainMessage(60002,
						data));
			}
		});

	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param username
	 * @param userPass
	 * @param newPass
	 * @param handler
	 */
	public static void notifyPwd(final Context context, final String username,
			final String userPass, final String newPass, final Handler handler) {
		initPool();
		pool.execute(new Runnable() {
			public void run() {
				String data = SoldadorHttpsUtil.connect(context, "cj3/updpwd.page",
						HttpUtil_treemap.getUpdatePassMap(context, username,
								userPass, newPass));
				handler.sendMessage(handler.obtainMessage(20001, data));
			}
		});

	}

	/**
	 * 初始化线程池
	 */
	protected static void initPool() {
		// The pool is created when the class loads, so this replaces it only if the field was set
		// to null.
		if (pool == null) {
			pool = Executors.newFixedThreadPool(5);
		}
	}
}
