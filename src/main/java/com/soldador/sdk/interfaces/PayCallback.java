/*
 * Defines how the game receives a payment result as an int code.
 */
package com.soldador.sdk.interfaces;

/**
 * 支付结果回调，1为支付成功，0为未支付
 */
public interface PayCallback {
	void pay(int code);
}
