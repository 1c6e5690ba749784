/*
 * Requests the detail of one settlement, given its sid, and sends the parsed reply to
 * SettleDetailActivity. The token is read once in the constructor; each call builds its URL and
 * starts a new task.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.SettleDetailActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.SettleDetailResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SettleDetailModel {
	private Context context;
	private AccessToken aToken;
	
	public SettleDetailModel(Context context){
		this.context=context;
		aToken=AccessTokenKeeper.getAccessToken(context);
	}
	
	public void getSettleDetail(String sid){
		// With no stored token the request is skipped, so the activity gets no callback.
		if(null!=aToken){
			Map<String,String> params=new HashMap<>();
			params.put("sid", sid);
			String url=URLUtils.getSettleDetailUrl(aToken);
			new GetSettleDetilTask(context).execute(HttpTask.HTTP_POST, params, url);
		}
	}
	
	private class GetSettleDetilTask extends HttpTask{
		private BaseResult sdResult;
		
		public GetSettleDetilTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// Prefers the object that parse stored; the argument is used only when parse set none.
			if(null==sdResult){
				sdResult=result;
			}
			handleSettleDetailResult(getDataSucceed, sdResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			sdResult=FastJsonUtils.getResult(resultStr, SettleDetailResult.class);
			return sdResult;
		}
	}
	
	/**
	 * Any other kind of context drops the result.
	 */
	private void handleSettleDetailResult(boolean getDataSucceed,BaseResult result){
		if(context instanceof SettleDetailActivity){
			((SettleDetailActivity)context).handleSettleDetailResult(getDataSucceed, result);
		}
	}
}
