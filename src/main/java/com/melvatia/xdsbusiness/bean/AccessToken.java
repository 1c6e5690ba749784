/*
 * Holds the user id and token from login as plain fields with getters and setters.
 */
package com.melvatia.xdsbusiness.bean;

/**
 * 登录后得到的用户 id 和 token
 */
public class AccessToken {

	private String uid;
	private String token;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
