/*
 * Builds the login-callback JSON handed to the game, and reports a key tap to the server on a
 * background thread, tagged with the current user and a timestamp.
 */
package com.soldador.sdk.util;

import android.content.Context;

import com.soldador.sdk.bean.SoldadorUser;
import com.soldador.sdk.constants.Constants_cj;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

	/**
	 * 登录回调的数据 {"user":{"id":..,"name":..}}
	 */
	public static String getLogincallbackData(String uid, String uname) {
		try {
			JSONObject suser = new JSONObject();
			suser.put("id", uid);
			suser.put("name", uname);
			JSONObject obj = new JSONObject();
			obj.put("user", suser);
			return obj.toString();
		} catch (JSONException e) {
			// A failure while building is logged and turns the result into null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上报按钮的点击
	 */
	public static void onSomeKey(final Context context, final String name, final String type) {
		final SoldadorUser user = SoldadorUser.getInstance();
		// Formatted when the method is called, in the device's default time zone, not when the
		// thread runs.
		final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		new Thread(new Runnable() {
			public void run() {
				// The user name and id are read when the thread runs, and the server's reply is
				// ignored.
				SoldadorHttpsUtil.connect(context, Constants_cj.V3_ONSOMEKEY_URL, HttpUtil_treemap.getOnsomeKeyMap(context,
						user.getUserName(), user.getUserId(), type, name, time, null, null, null));
			}
		}).start();
	}
}
