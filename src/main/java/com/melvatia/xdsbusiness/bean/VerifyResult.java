/*
 * Response to verifying a bill code: the inherited status and message plus one Bill whose status,
 * title, publish time and value are all strings. This Bill is its own class and does not inherit
 * from VerifiedBill.
 */
package com.melvatia.xdsbusiness.bean;

/**
 * 核销验证的返回数据
 */
public class VerifyResult extends BaseResult {

	private Bill result;

	public Bill getResult() {
		return result;
	}

	public void setResult(Bill result) {
		this.result = result;
	}

	/**
	 * status：1 可消费，0 已消费，2 已过期，3 退款中，4 已退款
	 */
	public class Bill {
		private String status;
		private String title;
		private String pubTime;
		private String value;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPubTime() {
			return pubTime;
		}

		public void setPubTime(String pubTime) {
			this.pubTime = pubTime;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
