/*
 * Serializable bill record used for verified bills and extended by settlement bills. Because it is
 * Serializable, a list of these bills can travel in an Intent extra, as the checked bills sent to
 * the settlement preview do.
 */
package com.melvatia.xdsbusiness.bean;

import java.io.Serializable;

/**
 * 已核销的快学券；checked 为界面上是否勾选，不来自服务器
 */
public class VerifiedBill implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The bill code that SettlePreviewAdapter shows as the first text of each row.
	 */
	private String bid;
	private String title;
	/** 结算价（分） */
	private String conValue;
	/** 售价（分） */
	private String xdsValue;
	/** 消费时间 */
	private String time;
	/** 所在结算单的状态，不在结算单中时为其他值 */
	private String status;
	/**
	 * False by default for every new instance, so a bill starts out unticked until the screen sets
	 * it.
	 */
	private boolean checked;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConValue() {
		return conValue;
	}

	public void setConValue(String conValue) {
		this.conValue = conValue;
	}

	public String getXdsValue() {
		return xdsValue;
	}

	public void setXdsValue(String xdsValue) {
		this.xdsValue = xdsValue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
