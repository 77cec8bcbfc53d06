/*
 * Works on a list of RunningServiceInfo, such as one from ActivityManager.getRunningServices, by
 * the class names of the service components.
 */
package com.soldador.sdk.util;

import android.app.ActivityManager.RunningServiceInfo;

import java.util.List;

public class ServiceUtil {

	/**
	 * 正在运行的服务的类名，以逗号分隔
	 */
	public static String getServiceClassName(List<RunningServiceInfo> services) {
		StringBuilder sb = new StringBuilder();
		for (RunningServiceInfo info : services) {
			// Each name, the last included, is followed by a comma: services A and B give "A,B,",
			// and an empty list gives "".
			sb.append(info.service.getClassName()).append(",");
		}
		return sb.toString();
	}

	/**
	 * 指定类名的服务是否在运行
	 */
	public static boolean someServiceIsStart(List<RunningServiceInfo> services, String className) {
		for (RunningServiceInfo info : services) {
			// Needs the fully qualified class name.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
