/*
 * Settlement response whose result is a MySettle holding a total string and a list of Account
 * entries, each with sid, status, value and appTime as strings. Every accessor is synchronized on
 * its own instance, so a single get or set is atomic per object, but the returned list is the
 * stored reference and is not guarded by those locks. MySettle and Account are non-static inner
 * classes, so each instance belongs to an enclosing outer instance.
 */
package com.melvatia.xdsbusiness.bean;

import java.util.List;

public class MySettleResult extends BaseResult {
	
	/**
	 * Status codes are compared as strings; the same "0" to "3" values are mapped by
	 * VerifyHistoryAdapter to the to-review, reviewed, paid and reviewing texts.
	 */
	public static final String STATUS_TO_REVIEW = "0";
	public static final String STATUS_REVIEWED = "1";
	public static final String STATUS_PAID = "2";
	public static final String STATUS_REVIEWING = "3";
	
	private MySettle result;
	
	public synchronized MySettle getResult() {
		return result;
	}

	public synchronized void setResult(MySettle result) {
		this.result = result;
	}

	public class MySettle {
		
		private String total;
		private List<Account> accountSet;
		
		public synchronized String getTotal() {
			return total;
		}
		public synchronized void setTotal(String total) {
			this.total = total;
		}
		public synchronized List<Account> getAccountSet() {
			return accountSet;
		}
		public synchronized void setAccountSet(List<Account> accountSet) {
			this.accountSet = accountSet;
		}
		
		public class Account {
			private String sid;
			private String status;
			private String value;
			private String appTime;
			
			public synchronized String getSid() {
				return sid;
			}
			public synchronized void setSid(String sid) {
				this.sid = sid;
			}
			public synchronized String getStatus() {
				return status;
			}
			public synchronized void setStatus(String status) {
				this.status = status;
			}
			public synchronized String getValue() {
				return value;
			}
			public synchronized void setValue(String value) {
				this.value = value;
			}
			public synchronized String getAppTime() {
				return appTime;
			}
			public synchronized void setAppTime(String appTime) {
				this.appTime = appTime;
			}
		}
	}
}
