/*
 * Runs logcat as a child process started from onStartCommand and ended in onDestroy; the Process
 * field is the service's only state.
 */
package com.soldador.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.soldador.sdk.constants.Constants_cj;

import java.io.File;
import java.io.IOException;

/**
 * 运行时把应用的日志写到 Constants_cj.LogFileName 下的文件
 */
public class LogUtil_android extends Service {
	private Process logcat;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only one process is kept; later start commands reuse it, and if exec failed the field
		// stays null so the next start tries again.
		if (logcat == null) {
			File dir = new File(Constants_cj.LogFileName);
			dir.mkdirs();
			try {
				logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", new File(dir, "log.txt").getPath() });
			} catch (IOException e) {
				Log.e("sdkdebug", "log service: " + e.getMessage());
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (logcat != null) {
			logcat.destroy();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
