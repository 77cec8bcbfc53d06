/*
 * Both static methods take no arguments and do nothing when called.
 */
package com.soldador.sdk.util;

public class SSLUtil {

	public static void sendSSL(){
	}

	public static void getFile(){
	}

}
