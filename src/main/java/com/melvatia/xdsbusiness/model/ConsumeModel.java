/*
 * Sends a consume request for one bill using the stored access token, and passes the parsed reply
 * to the ConsumeActivity that created the model. The token is read once in the constructor, and
 * each consume call starts a fresh task.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.ConsumeActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ConsumeModel {
	private Context context;
	private AccessToken aToken;
	
	public ConsumeModel(Context context){
		this.context=context;
		aToken=AccessTokenKeeper.getAccessToken(context);
	}
	
	public void consume(String billId){
		Map<String,String> params=new HashMap<>();
		params.put("bid", billId);
		// There is no null check here: if no token was stored, consumeBillUrl receives null and
		// yields the bare URL without uid or token.
		String url=URLUtils.consumeBillUrl(aToken);
		new ConsumeTask(context).execute(HttpTask.HTTP_POST, params, url);
	}
	
	private class ConsumeTask extends HttpTask{
		private BaseResult consumeResult;
		
		public ConsumeTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// Prefers the object that parse stored, and falls back to the argument when parse
			// never set one.
			if(null==consumeResult){
				consumeResult=result;
			}
			handleConsumeResult(getDataSucceed, consumeResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			consumeResult=FastJsonUtils.getResult(resultStr, BaseResult.class);
			return consumeResult;
		}
	}
	
	private void handleConsumeResult(boolean getDataSucceed, BaseResult consumeResult) {
		if(context instanceof ConsumeActivity){
			((ConsumeActivity)context).handleConsumeResult(getDataSucceed, consumeResult);
		}
	}
}
