/*
 * Shows a password entry screen with two fields and handles its back and save buttons.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;

/**
 * 设置密码界面
 * 
 */
@ContentView(R.layout.activity_set_password)
public class SetPasswordActivity extends Activity {
	public static final String TAG = "InputVcodeActivity";

	/** 控件初始化 */
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.et_password)
	private EditText etPassword;
	@ViewInject(R.id.et_confirm_password)
	private EditText etConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject sets the layout from @ContentView and fills the @ViewInject fields, so
		// it must run before initialView sets the title on tvTopBarTitle.
		ViewUtils.inject(this);
		initial();
	}

	/** 初始化变量等 */
	private void initial() {
		initialView();
	}

	/** 初始化UI */
	private void initialView() {
		tvTopBarTitle.setText(R.string.title_input_vcode);
	}

	/** 点击事件 */
	@OnClick({ R.id.rl_top_bar_back, R.id.btn_save })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;
		case R.id.rl_top_bar_back:
			goBack();
			break;
		}
	}

	/** 后退 */
	private void goBack() {
		finish();
	}

	/** 保存 */
	private void save() {
	}

}
