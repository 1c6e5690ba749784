/*
 * Search response whose result is a list of VerifiedBill entries alongside the BaseResult fields.
 */
package com.melvatia.xdsbusiness.bean;

import java.util.List;

public class SearchResult extends BaseResult {
	
	private List<VerifiedBill> result;

	public List<VerifiedBill> getResult() {
		return result;
	}

	public void setResult(List<VerifiedBill> result) {
		this.result = result;
	}
}
