/*
 * Detects Chinese characters with a pattern compiled once.
 */
package com.soldador.sdk.util;

import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * Covers U+4E00 to U+9FA5 only, so Chinese punctuation does not match.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/**
	 * 是否含有中文
	 */
	public static boolean isContainChinese(String s) {
		return CHINESE.matcher(s).find();
	}
}
