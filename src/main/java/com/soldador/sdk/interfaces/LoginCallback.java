/*
 * Defines how the game receives a login result as one JSON string.
 */
package com.soldador.sdk.interfaces;

/**
 * 登录结果回调，成功时为 {"user":{"id":..,"name":..}}，否则为null
 */
public interface LoginCallback {
	void login(String result);
}
