/*
 * Requests the verification history, or a search by ticket code, through one shared HTTP task and
 * forwards the outcome to the hosting activity. The access token is read once in the constructor,
 * and while it is null both getVerifyHistory and search do nothing. The task parses the response
 * as VerifyHistoryResult on its worker thread. Its handleResult then runs on the main thread and
 * passes the result through handleVerifyHistoryResult to the activity.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.VerifyHistoryActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.VerifyHistoryResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyHistoryModel {

	private Context context;

	/**
	 * 用户AccessToken
	 */
	private AccessToken aToken;
	
	private GetVerifyHistoryTask getVerifyHistoryTask;
	
	/**
	 * Reused for every search, so each call overwrites the single "bid" entry rather than adding
	 * keys.
	 */
	private Map<String, String> searchParams;
	
	public VerifyHistoryModel(Context context) {
		this.context = context;
		aToken = AccessTokenKeeper.getAccessToken(context);
		getVerifyHistoryTask = new GetVerifyHistoryTask(context);
		searchParams = new HashMap<String, String>();
	}
	
	/**
	 * 获取核销历史记录
	 */
	public void getVerifyHistory() {
		if(aToken != null) {
			String url = URLUtils.verifyHistoryUrl(aToken);
			getVerifyHistoryTask.execute(HttpTask.HTTP_GET, null, url);
		}
	}
	
	private void handleVerifyHistoryResult(boolean getDataSucceed, BaseResult result) {
		// Any other kind of context gets no callback, and the result is dropped.
		if(context instanceof VerifyHistoryActivity) {
			((VerifyHistoryActivity)context).handleVerifyHistoryResult(getDataSucceed, result);
		}
	}
	
	
	/**
	 * 搜索
	 * @param xdsCode 奖券号
	 */
	public void search(String xdsCode) {
		if(aToken != null) {
			searchParams.put("bid", xdsCode);
			String url = URLUtils.searchUrl(aToken);
			getVerifyHistoryTask.execute(HttpTask.HTTP_POST, searchParams, url);
		}
	}
	
	
	/**
	 * 获取核销历史记录
	 */
	private class GetVerifyHistoryTask extends HttpTask{

		/**
		 * Set by parse and kept across requests made through this same task instance.
		 */
		private BaseResult vhResult;
		
		public GetVerifyHistoryTask(Context context) {
			super(context);
		}
		
		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// While parse has not stored anything, or stored null, this falls back to the failure
			// result built by HttpTask.
			if(vhResult == null)
				vhResult = result;
			handleVerifyHistoryResult(getDataSucceed, vhResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			vhResult = FastJsonUtils.getResult(resultStr, VerifyHistoryResult.class);
			return vhResult;
		}
	}
}
