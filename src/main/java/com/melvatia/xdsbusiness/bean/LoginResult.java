/*
 * Login response that adds an AccessToken result to the common BaseResult fields.
 */
package com.melvatia.xdsbusiness.bean;

public class LoginResult extends BaseResult {
	
	private AccessToken result;

	public AccessToken getResult() {
		return result;
	}

	public void setResult(AccessToken result) {
		this.result = result;
	}
}
