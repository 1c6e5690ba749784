/*
 * Builds the full request URLs for the mobile server by joining a base address, a channel segment
 * and an action segment. The merchant-channel builders also append the caller's uid as a path
 * segment and the URL-encoded token as a query parameter. Every public method delegates to
 * assembleUrl, which picks between the two shapes by whether a token is given.
 */
package com.melvatia.xdsbusiness.http;

import com.melvatia.xdsbusiness.bean.AccessToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLUtils {
	/**
	 * Read once at class load from the system property xds.server.url, falling back to the
	 * literal. It must end with a slash, because assembleUrl appends the channel with no
	 * separator.
	 */
	private static final String SERVER_URL=System.getProperty("xds.server.url", "https://www.merchant-api.example/mobile/");
	private static final String CONNECTOR="/";
	//auth channel
	private static final String CHANNEL_AUTH="auth";
	private static final String ACTION_LOGIN="Mlogin";
	private static final String ACTION_GET_VCODE="getMVcode";
	private static final String ACTION_ALTER_PASSWORD="alterMPassword";
	//merchant channel
	private static final String CHANNEL_MERCHANT="merchant";
	private static final String ACTION_VERIFY="verifyBill";
	private static final String ACTION_APPLY_SETTLE="appSettle";
	private static final String ACTION_CONSUME="consumeBill";
	private static final String ACTION_VERIFY_HISTORY="queryhisBill";
	private static final String ACTION_GET_MY_PROJECT="myProject";
	private static final String ACTION_GET_MY_SETTLE="mySettle";
	private static final String ACTION_SEARCH_BILL="queryBill";
	private static final String ACTION_GET_SETTLE_DETAIL="statement";

	/**
	 * Auth-channel builders pass a null token, so their URLs are only base, channel and action.
	 */
	public static String loginURL(){
		return assembleUrl(CHANNEL_AUTH, ACTION_LOGIN, null);
	}
	
	public static String getVcodeURL(){
		return assembleUrl(CHANNEL_AUTH, ACTION_GET_VCODE, null);
	}
	
	public static String alterPasswordURL(){
		return assembleUrl(CHANNEL_AUTH, ACTION_ALTER_PASSWORD, null);
	}
	
	public static String verifyBillUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_VERIFY,aToken);
	}
	
	public static String consumeBillUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_CONSUME,aToken);
	}
	
	public static String verifyHistoryUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_VERIFY_HISTORY,aToken);
	}
	
	public static String applySettleUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_APPLY_SETTLE,aToken);
	}
	
	public static String getMyProjectUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_GET_MY_PROJECT,aToken);
	}
	
	public static String getMySettleUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_GET_MY_SETTLE,aToken);
	}
	
	public static String searchUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_SEARCH_BILL,aToken);
	}
	
	public static String getSettleDetailUrl(AccessToken aToken){
		return assembleUrl(CHANNEL_MERCHANT,ACTION_GET_SETTLE_DETAIL,aToken);
	}
	
	/**
	 * With a token holding uid 42 and token "a b", the merchant verify URL is SERVER_URL +
	 * "merchant/verifyBill/42?token=a+b". URLEncoder turns the space into a plus; only the token
	 * is encoded, and the uid is inserted as is.
	 */
	private static String assembleUrl(String channel,String action,AccessToken aToken){
		String url="";
		if(null==aToken){
			url=SERVER_URL+channel+CONNECTOR+action;
		}else{
			try {
				url=SERVER_URL+channel+CONNECTOR+action+CONNECTOR+aToken.getUid()+"?token="+
						URLEncoder.encode(aToken.getToken(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
}
