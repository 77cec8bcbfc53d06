/*
 * Formats the current Wi-Fi address from WifiManager as dotted text.
 */
package com.soldador.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetworkStatusUtil {

	/**
	 * 取wifi的ip地址，没有时为null
	 */
	public static String getIPAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		// 0 means no address is assigned.
		if (ip == 0) {
			return null;
		}
		// The low byte comes first: 0x0100A8C0 gives 192.168.0.1.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
	}
}
