/*
 * Loads the merchant's settlement list with a GET request and passes the reply to
 * MySettleActivity. The token is read in the constructor, and getMySettle executes the one task
 * instance created there.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.MySettleActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.MySettleResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

public class MySettleModel {
	private Context context;
	private AccessToken aToken;
	private GetMySettleTask getMySettleTask;
	
	public MySettleModel(Context context){
		this.context=context;
		aToken=AccessTokenKeeper.getAccessToken(context);
		getMySettleTask=new GetMySettleTask(context);
	}
	
	public void getMySettle(){
		// Nothing is sent when no token was stored.
		if(null!=aToken){
			String url=URLUtils.getMySettleUrl(aToken);
			// A GET sends no form body, so params are null; the uid and token travel in the URL.
			getMySettleTask.execute(HttpTask.HTTP_GET, null, url);
		}
	}
	
	private class GetMySettleTask extends HttpTask{
		private BaseResult mySettleResult;

		public GetMySettleTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// The parsed object is stored here, but the argument is what gets forwarded below.
			if(null==mySettleResult){
				mySettleResult=result;
			}
			handleGetMySettleResult(getDataSucceed, result);
		}

		@Override
		public BaseResult parse(String resultStr) {
			mySettleResult=FastJsonUtils.getResult(resultStr, MySettleResult.class);
			return mySettleResult;
		}
	}
	
	private void handleGetMySettleResult(boolean getDataSucceed,BaseResult result){
		if(context instanceof MySettleActivity){
			((MySettleActivity)context).handleGetMySettleResult(getDataSucceed, result);
		}
	}
}
