/*
 * Declares a service that cannot be bound, since onBind returns null. It also holds a process-wide
 * online-state string that starts as "init".
 */
package com.soldador.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保存用户的在线状态
 */
public class UserOnlineService extends Service {
	public static final String userOnlineState_initString = "init";
	public static String userOnlineState = userOnlineState_initString;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
