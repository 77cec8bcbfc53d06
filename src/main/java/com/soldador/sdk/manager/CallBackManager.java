/*
 * Keeps the game's latest login and pay callbacks in static fields. Each add replaces the earlier
 * one, and the getters return null until one has been added.
 */
package com.soldador.sdk.manager;

import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.interfaces.PayCallback;

/**
 * 保存游戏传入的回调
 */
public class CallBackManager {
	private static LoginCallback loginCallback;
	private static PayCallback payCallback;

	public static void addCallBack(LoginCallback callback) {
		loginCallback = callback;
	}

	public static LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public static void addPayCallback(PayCallback callback) {
		payCallback = callback;
	}

	public static PayCallback getPayCallback() {
		return payCallback;
	}
}
