/*
 * Response for one settlement: the inherited status and message plus a SettleDetail. The detail
 * holds the apply, pass and pay times, a total value, a number field and the bills. Bill adds
 * nothing to VerifiedBill except a serialVersionUID, so these bills can go straight to
 * SettleDetailAdapter and be serialized like any other VerifiedBill.
 */
package com.melvatia.xdsbusiness.bean;

import java.util.List;

/**
 * 结算详情的返回数据
 */
public class SettleDetailResult extends BaseResult {

	private SettleDetail result;

	public SettleDetail getResult() {
		return result;
	}

	public void setResult(SettleDetail result) {
		this.result = result;
	}

	/**
	 * status：0 待审核，3 审核中，1 已审核，2 已付款
	 */
	public class SettleDetail {
		private String status;
		private String passTime;
		private String payTime;
		private String appTime;
		private String totalValue;
		private String number;
		private List<Bill> bList;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getPassTime() {
			return passTime;
		}

		public void setPassTime(String passTime) {
			this.passTime = passTime;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}

		public String getAppTime() {
			return appTime;
		}

		public void setAppTime(String appTime) {
			this.appTime = appTime;
		}

		public String getTotalValue() {
			return totalValue;
		}

		public void setTotalValue(String totalValue) {
			this.totalValue = totalValue;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public List<Bill> getBList() {
			return bList;
		}

		public void setBList(List<Bill> bList) {
			this.bList = bList;
		}

		/**
		 * 结算单中的一张快学券
		 */
		public class Bill extends VerifiedBill {
			/**
			 * Declared explicitly, so the serialized form does not depend on an id computed from
			 * the class shape.
			 */
			private static final long serialVersionUID = 1L;
		}
	}
}
