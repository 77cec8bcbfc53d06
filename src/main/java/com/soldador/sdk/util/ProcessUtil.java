/*
 * Looks up the system ActivityManager service from the given context and casts it.
 */
package com.soldador.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
	
	public static void activityManager(Context context){
		ActivityManager am = (ActivityManager) context
		          .getSystemService(Context.ACTIVITY_SERVICE);
	}
}
