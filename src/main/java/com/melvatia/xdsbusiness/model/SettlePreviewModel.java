/*
 * Submits a settlement application for a set of bills, passed as one bids string, and returns the
 * parsed reply to SettlePreviewActivity. The token is read from storage once in the constructor,
 * and every call starts a new task.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.SettlePreviewActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.ApplySettleResult;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SettlePreviewModel {
	private Context context;
	private AccessToken aToken;
	
	public SettlePreviewModel(Context context){
		this.context=context;
		aToken=AccessTokenKeeper.getAccessToken(context);
	}
	
	public void applySettle(String bids){
		Map<String,String> params=new HashMap<>();
		params.put("bids", bids);
		// There is no token check here: with none stored, applySettleUrl gets null and returns the
		// bare URL without uid or token.
		String url=URLUtils.applySettleUrl(aToken);
		new ApplySettleTask(context).execute(HttpTask.HTTP_POST, params, url);
	}
	
	private class ApplySettleTask extends HttpTask{
		private BaseResult applySettleResult;
		
		public ApplySettleTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// Uses the parsed object when parse set one, otherwise the argument.
			if(null==applySettleResult){
				applySettleResult=result;
			}
			handleApplySettleResult(getDataSucceed,applySettleResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			applySettleResult=FastJsonUtils.getResult(resultStr,ApplySettleResult.class);
			return applySettleResult;
		}
	}
	
	/**
	 * Results are dropped unless the context is a SettlePreviewActivity.
	 */
	private void handleApplySettleResult(boolean getDataSucceed,BaseResult result){
		if(context instanceof SettlePreviewActivity){
			((SettlePreviewActivity) context).handleApplySettleResult(getDataSucceed, result);
		}
	}
}
