/*
 * Shows a static about page. After xUtils injects the layout and views in onCreate, initialView
 * sets the bar title and makes links in the about text tappable, and the top-bar back area closes
 * the page.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;

/**
 * 
 * @ClassName: AboutActivity
 * @Description: 关于我们
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends Activity {

	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.tv_about_us)
	private TextView tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initialView();
	}

	private void initialView() {
		tvTopBarTitle.setText("关于我们");

		// Linkify.ALL turns web addresses, email addresses and phone numbers in the text into
		// links. The movement method set next is what lets a tap on one of them open it.
		tvAbout.setAutoLinkMask(Linkify.ALL);
		tvAbout.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 点击监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.rl_top_bar_back })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_top_bar_back:
			goBack();
			break;

		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}
}
