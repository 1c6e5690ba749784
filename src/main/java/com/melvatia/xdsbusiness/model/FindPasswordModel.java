/*
 * Drives a two-step password reset: getVcode requests a verification code for an account, then
 * alterPassword submits the new password with the same account and vToken. Both values are kept in
 * fields between the calls, so getVcode must run first. Each step's parsed reply goes back to
 * FindPasswordActivity. Both tasks are created once in the constructor, and each method executes
 * its own task.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.FindPasswordActivity;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;
import com.melvatia.xdsbusiness.utils.PhoneStatus;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordModel {
	private Context context;
	private String account;
	private String vToken;
	private GetVcodeTask getVcodeTask;
	private AlterPasswordTask alterPasswordTask;
	
	public FindPasswordModel(Context context){
		this.context=context;
		getVcodeTask=new GetVcodeTask(context);
		alterPasswordTask=new AlterPasswordTask(context);
	}
	
	public void getVcode(String account){
		this.account=account;
		// Combines the current millisecond time with the device IMEI, so each code request gets a
		// new value that alterPassword later resends.
		vToken=System.currentTimeMillis()+new PhoneStatus(context).getIMEI();
		Map<String,String> params=new HashMap<>();
		params.put("loginName", account);
		params.put("vToken", vToken);
		
		String url=URLUtils.getVcodeURL();
		getVcodeTask.execute(HttpTask.HTTP_POST, params, url);
	}
	
	public void alterPassword(Map<String,String> alterPasswordParams){
		// Writes into the caller's map, overwriting any vToken or loginName it already holds;
		// before getVcode has run, both values are null.
		alterPasswordParams.put("vToken", vToken);
		alterPasswordParams.put("loginName", account);
		String url=URLUtils.alterPasswordURL();
		alterPasswordTask.execute(HttpTask.HTTP_POST, alterPasswordParams, url);
	}
	
	private class GetVcodeTask extends HttpTask{
		private BaseResult getVcodeResult;

		public GetVcodeTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// Uses the parsed object when parse set one, otherwise the argument.
			if(null==getVcodeResult){
				getVcodeResult=result;
			}
			handleGetVcodeResult(getDataSucceed,getVcodeResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			getVcodeResult=FastJsonUtils.getResult(resultStr, BaseResult.class);
			return getVcodeResult;
		}
		
	}
	
	private class AlterPasswordTask extends HttpTask{
		private BaseResult alterPasswordResult;

		public AlterPasswordTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			if(null==alterPasswordResult){
				alterPasswordResult=result;
			}
			handleAlterPasswordResult(getDataSucceed, alterPasswordResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			alterPasswordResult=FastJsonUtils.getResult(resultStr, BaseResult.class);
			return alterPasswordResult;
		}
	}
	
	/**
	 * Results are dropped unless the context is a FindPasswordActivity.
	 */
	private void handleGetVcodeResult(boolean getDataSucceed, BaseResult result) {
		if(context instanceof FindPasswordActivity){
			((FindPasswordActivity)context).handleGetVcodeResult(getDataSucceed, result);
		}
	}
	
	private void handleAlterPasswordResult(boolean getDataSucceed,BaseResult result){
		if(context instanceof FindPasswordActivity){
			((FindPasswordActivity)context).handleAlterPasswordResult(getDataSucceed, result);
		}
	}
}
