/*
 * Verify history response whose result is a list of per-day groups. Each group holds a consume
 * time, a count string and that day's VerifiedBill list, and VerifyHistoryAdapter renders one row
 * per group.
 */
package com.melvatia.xdsbusiness.bean;

import java.io.Serializable;
import java.util.List;

public class VerifyHistoryResult extends BaseResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<VerifiedBillsADay> result;

	public List<VerifiedBillsADay> getResult() {
		return result;
	}

	public void setResult(List<VerifiedBillsADay> result) {
		this.result = result;
	}
    
	/**
	 * As a non-static inner class, a serialized instance also carries its enclosing
	 * VerifyHistoryResult, so both must implement Serializable.
	 */
	public class VerifiedBillsADay implements Serializable {
    	
    	private static final long serialVersionUID = 1L;
    	
    	/**
    	 * The count is kept as a string and shown as is in the row header, not computed from
    	 * billSet.size().
    	 */
    	private String num;
    	private String consumetime;
    	private List<VerifiedBill> billSet;
    	
    	public String getNum() {
			return num;
		}
		public void setNum(String num) {
			this.num = num;
		}
		public String getConsumetime() {
			return consumetime;
		}
		public void setConsumetime(String consumetime) {
			this.consumetime = consumetime;
		}
		public List<VerifiedBill> getBillSet() {
			return billSet;
		}
		public void setBillSet(List<VerifiedBill> billSet) {
			this.billSet = billSet;
		}
    }
}
