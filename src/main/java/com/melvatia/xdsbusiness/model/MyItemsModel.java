/*
 * Fetches the merchant's items of a given type and hands the parsed reply to MyItemsActivity. The
 * URL is built once in the constructor from the stored token. The single task and the params map
 * are reused by every getItems call.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.MyItemsActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.MyItemsResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MyItemsModel {
	private Context context;
	private GetMyItemsTask getMyItemsTask;
	private Map<String,String> params;
	private String url;
	
	public MyItemsModel(Context context){
		this.context=context;
		getMyItemsTask=new GetMyItemsTask(context);
		params=new HashMap<>();
		AccessToken aToken=AccessTokenKeeper.getAccessToken(context);
		// Without a stored token, url stays null and getItems then does nothing.
		if(null!=aToken){
			url=URLUtils.getMyProjectUrl(aToken);
		}
	}
	
	public void getItems(String type){
		if(null!=url){
			// The shared map holds one entry, and each call overwrites type.
			params.put("type", type);
			getMyItemsTask.execute(HttpTask.HTTP_POST, params, url);
		}
	}

	private class GetMyItemsTask extends HttpTask{
		private BaseResult myItemsResult;

		public GetMyItemsTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// Uses the parsed object when parse set one, otherwise the argument.
			if(null==myItemsResult){
				myItemsResult=result;
			}
			handGetMyItemsResult(getDataSucceed, myItemsResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			myItemsResult=FastJsonUtils.getResult(resultStr, MyItemsResult.class);
			return myItemsResult;
		}
	}
	
	/**
	 * Results reach the activity only when the context is a MyItemsActivity.
	 */
	private void handGetMyItemsResult(boolean getDataSucceed,BaseResult result){
		if(context instanceof MyItemsActivity){
			((MyItemsActivity) context).handleGetMyItemResult(getDataSucceed, result);
		}
	}
}
