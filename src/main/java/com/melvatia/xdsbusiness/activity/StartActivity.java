/*
 * Splash screen that hands startup to StartModel. StartModel then calls goMain or goLogin to open
 * the main or login screen, and the splash finishes itself. Both calls come from StartModel's own
 * thread, so go posts the screen switch to the UI thread.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.model.StartModel;

/**
 * 
 * @ClassName: StartActivity
 * @Description: 启动页面，等待后根据是否保存了token进入登录或主界面
 */
@ContentView(R.layout.activity_start)
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		new StartModel(this).initial();
	}

	/**
	 * 进入主界面，由StartModel在其线程中调用
	 */
	public void goMain() {
		go(MainActivity.class);
	}

	/**
	 * 进入登录界面，由StartModel在其线程中调用
	 */
	public void goLogin() {
		go(LoginActivity.class);
	}

	private void go(final Class<? extends Activity> cls) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(StartActivity.this, cls));
				// Finishing after the launch removes the splash screen from the back stack.
				finish();
			}
		});
	}
}
