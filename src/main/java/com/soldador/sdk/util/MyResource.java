/*
 * MyToast, ProgressDialog and the tests use this to find layouts, styles and ids by name.
 */
package com.soldador.sdk.util;

import android.content.Context;

public class MyResource {

	/**
	 * 按名字取应用包中的资源id
	 */
	public static int getIdByName(Context context, String type, String name) {
		// getIdentifier returns 0 when nothing matches.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
