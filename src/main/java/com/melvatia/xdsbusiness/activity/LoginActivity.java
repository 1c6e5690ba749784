/*
 * Entry screen for signing in. The account and password are checked for emptiness, the password is
 * hashed with MD5, and both are handed to LoginModel; the outcome arrives through the public
 * handleLoginResult. A success opens MainActivity and closes this screen. The page also hides the
 * top-bar back area and shows a service number from resources, which can be tapped to open the
 * dialer.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.model.LoginModel;
import com.melvatia.xdsbusiness.utils.MD5;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity {
	public static final String TAG = "LoginActivity";

	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.et_account)
	private EditText etAccout;
	@ViewInject(R.id.et_pwd)
	private EditText etPassword;
	@ViewInject(R.id.rl_top_bar_back)
	private RelativeLayout rlTopBarBack;
	@ViewInject(R.id.tv_service_phone)
	private TextView tvServicePhone;
	private String phoneNum;

	private LoginModel loginModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		loginModel = new LoginModel(this); // MVC
		initial();
	}

	private void initial() {
		initialView();
	}

	private void initialView() {
		// 隐藏返回按钮
		rlTopBarBack.setVisibility(View.GONE);
		tvTopBarTitle.setText(R.string.login);
		// phoneNum is kept in a field because call reads the same string later.
		phoneNum = getResources().getString(R.string.service_phone);
		tvServicePhone.setText("学点啥服务电话: " + phoneNum);
	}

	/**
	 * 控件点击监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tv_find_password, R.id.btn_login, R.id.rl_phone_bar })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_phone_bar: // 点击后打电话
			call();
			break;
		case R.id.tv_find_password: // 找回密码
			findPassword();
			break;
		case R.id.btn_login: // 登录
			login();
			break;

		default:
			break;
		}
	}

	private void login() {
		String loginName = etAccout.getText().toString();
		String password = etPassword.getText().toString();
		// 检查输入
		if (TextUtils.isEmpty(loginName)) {
			Toast.makeText(this, R.string.toast_account_null, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.toast_password_null, Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginName", loginName);
			// Only the MD5 hash of the password goes into the request map; the login name is sent
			// as typed.
			params.put("password", MD5.toMD5(password));
			loginModel.login(params);
		}
	}

	private void findPassword() {
		Intent intent = new Intent(this, FindPasswordActivity.class); // 跳转到找回密码页面
		startActivity(intent);
	}

	/**
	 * 提交用户登录名和密码后收到的返回值，并对其处理
	 * 
	 * @param succeed
	 * @param result
	 */
	public void handleLoginResult(boolean succeed, BaseResult result) {
		// The server message is toasted for both outcomes, before any navigation happens.
		Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		if (succeed) {
			goMain(); // 进入业务员端的主界面
		}
	}

	/**
	 * 给用户拨打服务电话
	 */
	private void call() {
		// Numbers shorter than eight characters are ignored, so a short or missing resource value
		// makes the tap do nothing. ACTION_DIAL only opens the dialer with the number filled in;
		// the user still has to place the call.
		if (phoneNum != null && phoneNum.length() >= 8) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
			startActivity(intent);
		}
	}

	/**
	 * 进入主界面
	 */
	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing after the start removes the login screen from the back stack, so Back in the
		// main screen does not reopen it.
		this.finish();
	}
}
