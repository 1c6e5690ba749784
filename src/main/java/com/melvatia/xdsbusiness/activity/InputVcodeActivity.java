/*
 * A plain step page: it sets the screen title, the back area finishes it, and the submit button
 * starts SetPasswordActivity.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;

/**
 * 
 * @ClassName: InputVcodeActivity
 * @Description: 输入验证码，点击提交按钮后跳转到设置密码页面
 */
@ContentView(R.layout.activity_input_vcode)
public class InputVcodeActivity extends Activity {
	public static final String TAG = "InputVcodeActivity";

	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.et_vcode)
	private EditText etVcode;
	@ViewInject(R.id.btn_login)
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject must run before initial because it fills tvTopBarTitle from the
		// @ViewInject annotations. Calling initialView first would hit a null field.
		ViewUtils.inject(this);
		initial();
	}

	private void initial() {
		initialView();
	}

	private void initialView() {
		tvTopBarTitle.setText(R.string.title_input_vcode);
	}

	/**
	 * 控件点击监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.rl_top_bar_back, R.id.btn_submit })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_top_bar_back:
			goBack();
			break;
		case R.id.btn_submit:
			submitVcode();
			break;

		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}

	private void submitVcode() {
		// This page is not finished after the start, so it stays beneath the password page, and
		// backing out of that page returns here.
		Intent intent = new Intent(this, SetPasswordActivity.class); // 跳转到设置密码页面
		startActivity(intent);
	}
}
