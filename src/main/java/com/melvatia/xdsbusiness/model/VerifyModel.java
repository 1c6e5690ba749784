/*
 * Sends a POST that verifies one ticket code and hands the outcome to the owning VerifyFragment.
 * Each verify call builds a fresh params map and a new VerifyTask, so separate requests share no
 * fields. The task parses the response as VerifyResult on its worker thread, and its main-thread
 * handleResult routes the result through handleVerifyResult to the fragment.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.VerifyResult;
import com.melvatia.xdsbusiness.fragment.VerifyFragment;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyModel {
	
	public static final String TAG = "VerifyModel";

	private Context context;
	
	private VerifyFragment fragment;
	
	/**
	 * 用户AccessToken
	 */
	private AccessToken aToken;
	
	
	public VerifyModel(Context context, VerifyFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		
		// Read once here, so a token stored after this model is built is not seen.
		aToken = AccessTokenKeeper.getAccessToken(this.context);
		
	}
	
	/**
	 * 核销奖券
	 * @param billId  奖券号
	 */
	public void verify(String billId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid", billId);
		String url = URLUtils.verifyBillUrl(aToken);
		// A new task per call is needed because a task keeps its URL, params and parsed result in
		// fields.
		new VerifyTask(context).execute(HttpTask.HTTP_POST, params, url);
	}
	
	
	public void handleVerifyResult(boolean getDataSucceed, BaseResult verifyResult) {
		fragment.handleVerifyResult(getDataSucceed, verifyResult);
	}
	
	private class VerifyTask extends HttpTask {

		private BaseResult verifyResult;
		
		public VerifyTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// When parse returned null, HttpTask's failure result is delivered instead.
			if(verifyResult == null)
				verifyResult = result;
			handleVerifyResult(getDataSucceed, verifyResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			verifyResult = FastJsonUtils.getResult(resultStr, VerifyResult.class);
			return verifyResult;
		}
		
	}
}
