/*
 * Posts the login form and forwards the parsed reply to LoginActivity. When the request succeeded,
 * it also stores the returned access token and the login name. The login name is taken from the
 * params at login time and held in a field until the reply arrives.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;
import android.text.TextUtils;

import com.melvatia.xdsbusiness.activity.LoginActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.LoginResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.sharedpreferences.UserinfoKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;
import com.melvatia.xdsbusiness.utils.Logger;

import java.util.Map;

public class LoginModel {
	public static final String TAG="LoginModel";
	private Context context;
	private String loginName;

	public LoginModel(Context context) {
		this.context = context;
	}

	public void login(Map<String, String> params) {
		String url = URLUtils.loginURL();
		loginName=params.get("loginName");
		new LoginTask(context).execute(HttpTask.HTTP_POST, params, url);
	}

	public class LoginTask extends HttpTask {
		private BaseResult loginResult;

		public LoginTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed,
				BaseResult result) {
			// The parsed object is replaced by the argument when parse set none or its status is
			// empty.
			if (null == loginResult || TextUtils.isEmpty(loginResult.getStatus())) {
				loginResult = result;
			}
			Logger.e("HttpTask", result.getMessage());
			handleLoginResult(getDataSucceed, loginResult);
			// Runs after the activity callback, so the token and login name are written only after
			// the activity has been told.
			saveLoginInfo(getDataSucceed,loginResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			loginResult = FastJsonUtils.getResult(resultStr,
					LoginResult.class);
			return loginResult;
		}
	}
	
	private void handleLoginResult(boolean getDataSucceed,
			BaseResult result) {
		if (context instanceof LoginActivity) {
			((LoginActivity) context).handleLoginResult(getDataSucceed,
					result);
		}
	}
	
	private void saveLoginInfo(boolean getDataSucceed,BaseResult result){
		if(getDataSucceed){
			// Relies on parse having produced a LoginResult; the cast holds for results parsed by
			// this task.
			AccessToken aToken=((LoginResult) result).getResult();
			AccessTokenKeeper.writeAccessToken(context, aToken);
			UserinfoKeeper.writeLoginName(context, loginName);
		}
	}
}
