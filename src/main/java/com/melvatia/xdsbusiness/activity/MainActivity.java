/*
 * Hosts two pages, verification and mine, in a ViewPager and keeps a tab bar of titles and
 * indicator views in step with it. currentIndex is the shared state: swipes (through
 * MyOnPageChangeListener) and taps on the tab areas (through click) both go through switchTab and
 * then store the new index. The activity registers itself in ActivityStack when created and clears
 * that stack when destroyed. Back must be pressed twice within two seconds to close it.
 */
package com.melvatia.xdsbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.MyFragmentPagerAdapter;
import com.melvatia.xdsbusiness.fragment.MineFragment;
import com.melvatia.xdsbusiness.fragment.VerifyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: MainActivity
 * @Description: 主页面，有核销和我的界面，通过滑动或点击切换
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity {

	@ViewInject(R.id.vp_main)
	private ViewPager vp;
	@ViewInject(R.id.rl_verify)
	private RelativeLayout rlVerify;
	@ViewInject(R.id.rl_mine)
	private RelativeLayout rlMine;
	@ViewInject(R.id.tv_verify)
	private TextView tvVerify;
	@ViewInject(R.id.tv_mine)
	private TextView tvMine;
	@ViewInject(R.id.v_verify)
	private View vVerify;
	@ViewInject(R.id.v_mine)
	private View vMine;

	private List<View> views = new ArrayList<View>();
	private List<TextView> tabTitles = new ArrayList<TextView>();
	private int currentIndex = 0;

	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must be called before the content view is set, which ViewUtils.inject does from the
		// @ContentView annotation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ActivityStack.getInstance().addActivity(this); // 收集Activity
		initial();
	}

	private void initial() {
		initialFragment();
	}

	/**
	 * 初始化fragment，包括核销和我的
	 */
	private void initialFragment() {
		List<Fragment> fragments = new ArrayList<Fragment>(); // fragment集合
		fragments.add(new VerifyFragment());
		fragments.add(new MineFragment());
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		vp.setOnPageChangeListener(new MyOnPageChangeListener()); // 页面切换监听
		vp.setCurrentItem(0);
		// Index 0 of views and tabTitles must match pager page 0, and index 1 must match page 1.
		// Filling the lists after setCurrentItem(0) works because currentIndex already starts at
		// 0, so no tab switch is attempted.
		views.add(vVerify);
		views.add(vMine);
		tabTitles.add(tvVerify);
		tabTitles.add(tvMine);
	}

	/**
	 * 页面切换监听器
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			changeTabTitle(index);
		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		/**
		 * 当页面被滑动使得标题需要切换时，标题颜色的切换
		 * 
		 * @param index
		 */
		private void changeTabTitle(int index) {
			// currentIndex is updated only after switchTab, because switchTab compares the target
			// against the old index.
			if (currentIndex != index) {
				switchTab(index);
				currentIndex = index;
			}
		}
	}

	@OnClick({ R.id.rl_verify, R.id.rl_mine })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_verify: // 点击核销切换
			if (currentIndex != 0) {
				vp.setCurrentItem(0);
			}
			// switchTab does nothing when currentIndex already equals the target, so calling it
			// again after the pager has reported the change is harmless.
			switchTab(0);
			currentIndex = 0;
			break;
		case R.id.rl_mine: // 点击我的切换
			if (currentIndex != 1) {
				vp.setCurrentItem(1);
			}
			switchTab(1);
			currentIndex = 1;
			break;

		default:
			break;
		}
	}

	/**
	 * tab切换
	 * 
	 * @param position
	 */
	private void switchTab(int position) {
		int standardGreen = getResources().getColor(R.color.standard_green);
		int darkGreen = getResources().getColor(R.color.dark_green);
		switch (position) {
		case 0: // 核销的tab
			// Only a move from the other tab is handled: a tap on tab 0 while tab 0 is showing
			// changes nothing. The selected tab gets standard green and a visible indicator, and
			// the other tab gets dark green and a hidden indicator.
			if (currentIndex == 1) { // 如果原来页面在第二页则切换，不处理其他情况
				views.get(1).setVisibility(View.GONE);
				tabTitles.get(1).setTextColor(darkGreen);
				views.get(0).setVisibility(View.VISIBLE);
				tabTitles.get(0).setTextColor(standardGreen);
			}
			break;
		case 1: // 我的tab
			if (currentIndex == 0) { // 如果原来页面在第一页则切换，不处理其他情况
				views.get(0).setVisibility(View.GONE);
				tabTitles.get(0).setTextColor(darkGreen);
				views.get(1).setVisibility(View.VISIBLE);
				tabTitles.get(1).setTextColor(standardGreen);
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Clearing drops every reference the shared stack holds, not just this activity.
		ActivityStack.getInstance().clear(); // 清除所有Activity对象
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast. For example, a
			// press at 10000 ms records that time. A second press at 11500 ms comes 1500 ms later,
			// within 2000, and finishes the activity; a press at 12500 ms would come 2500 ms later
			// and only show the toast again.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, R.string.remind_exit, Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the Back key, so the default handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
