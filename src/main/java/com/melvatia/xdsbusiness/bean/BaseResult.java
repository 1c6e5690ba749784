/*
 * Status and message fields shared by the server response types, which extend this class and add
 * their own result payload.
 */
package com.melvatia.xdsbusiness.bean;

/**
 * 服务器返回数据的基类：status 为 "0" 表示成功，message 为提示信息
 */
public class BaseResult {

	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
