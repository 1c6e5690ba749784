/*
 * Settings screen that opens the about page and logs the user out. It registers itself with
 * ActivityStack on create and removes itself on destroy; logOut starts LoginActivity, clears the
 * stored token through AccessTokenKeeper, then finishes and removes every activity the stack still
 * holds, this one included.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;

/**
 * 设置界面
 * 
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends Activity {
	public static final String TAG = "SettingActivity";

	/** 控件初始化 */
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Registering here is what lets logOut find and finish this screen along with the others.
		ActivityStack.getInstance().addActivity(this);
		initial();
	}

	/** 初始化变量等 */
	private void initial() {
		initialView();
	}

	/** 初始化UI */
	private void initialView() {
		tvTopBarTitle.setText(R.string.title_setting);
	}

	/** 点击事件 */
	@OnClick({ R.id.rl_top_bar_back, R.id.rl_version_bar, R.id.rl_about_bar,
			R.id.btn_log_out })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.rl_version_bar:
			versionUpdate();
			break;
		case R.id.rl_about_bar:
			goAboutUs();
			break;
		case R.id.btn_log_out:
			logOut();
			break;
		case R.id.rl_top_bar_back:
			goBack();
			break;
		}
	}

	/** 版本更新 */
	private void versionUpdate() {
	}

	/** 前往关于 */
	private void goAboutUs() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	/** 注销登录 */
	private void logOut() {
		// LoginActivity is started before the stack is emptied.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		AccessTokenKeeper.clear(this);
		ActivityStack aStack = ActivityStack.getInstance();
		// finish() does not run onDestroy at once, so each activity is taken off the stack here;
		// otherwise getTopActivity keeps returning the same activity and this loop never ends.
		while (true) {
			Activity activity = aStack.getTopActivity();
			if (activity == null) {
				break;
			}
			activity.finish();
			aStack.removeActivity(activity);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing on destroy keeps the stack from holding this activity after it is left through
		// back.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 后退 */
	private void goBack() {
		finish();
	}

}
