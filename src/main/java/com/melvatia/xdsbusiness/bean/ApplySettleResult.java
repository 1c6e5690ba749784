package com.melvatia.xdsbusiness.bean;

/**
 * 申请结算的返回数据
 */
public class ApplySettleResult extends BaseResult {
}
