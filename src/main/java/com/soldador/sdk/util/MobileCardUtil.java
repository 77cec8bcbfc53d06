/*
 * Holds one static lookup; PayTest checks each of its four outcomes.
 */
package com.soldador.sdk.util;

public class MobileCardUtil {

	/**
	 * 按卡号和密码的长度判断充值卡类型：移动卡17位卡号18位密码，联通卡15位卡号19位密码，电信卡19位卡号18位密码；其他为""
	 */
	public static String getMobileCardType(String cardno, String cardpwd) {
		// Neither argument may be null, and every char counts toward the length, so spaces or
		// dashes change the result.
		int no = cardno.length();
		int pwd = cardpwd.length();
		if (no == 17 && pwd == 18) {
			return "SZX";
		} else if (no == 15 && pwd == 19) {
			return "UNICOM";
		} else if (no == 19 && pwd == 18) {
			return "TELECOM";
		}
		return "";
	}
}
