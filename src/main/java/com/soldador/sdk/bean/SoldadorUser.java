/*
 * Holds the signed-in user's id, name, mobile and email in one process-wide instance. It is
 * created when the class loads and can only be reached through getInstance, since the constructor
 * is private.
 */
package com.soldador.sdk.bean;

/**
 * 当前登录的用户
 */
public class SoldadorUser {
	private static SoldadorUser user = new SoldadorUser();
	private String userId;
	private String userName;
	private String userMobile;
	private String userEmail;

	private SoldadorUser() {
	}

	public static SoldadorUser getInstance() {
		return user;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
}
