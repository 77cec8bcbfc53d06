/*
 * Carries one name/value pair for an HTTP request by reusing BasicNameValuePair unchanged.
 */
package com.soldador.sdk.bean;

import org.apache.http.message.BasicNameValuePair;

/**
 * http请求的名值对
 */
public class ValuePair extends BasicNameValuePair {

	public ValuePair(String name, String value) {
		super(name, value);
	}
}
