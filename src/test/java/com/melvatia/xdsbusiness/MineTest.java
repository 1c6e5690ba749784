/*
 * Robolectric tests for the main screen after login: switching between the verify and mine tabs,
 * the exit-on-second-back rule, the rows of the mine page, the item list with its three filters,
 * the settlement list and its detail screen, the about text, and logging out. Most tests start
 * from login() and then open the screen under test, either by clicking or by building it directly.
 * Lists load asynchronously, so the tests wait until the expected row count appears before reading
 * any row.
 */
package com.melvatia.xdsbusiness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.melvatia.xdsbusiness.activity.AboutActivity;
import com.melvatia.xdsbusiness.activity.ActivityStack;
import com.melvatia.xdsbusiness.activity.LoginActivity;
import com.melvatia.xdsbusiness.activity.MainActivity;
import com.melvatia.xdsbusiness.activity.MyItemsActivity;
import com.melvatia.xdsbusiness.activity.MySettleActivity;
import com.melvatia.xdsbusiness.activity.SettingActivity;
import com.melvatia.xdsbusiness.activity.SettleDetailActivity;
import com.melvatia.xdsbusiness.activity.StartActivity;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面的标签页、我的页面、商品、结算、设置、关于和退出登录
 */
public class MineTest extends AppTestSupport {

	/**
	 * Resolves a color resource through the Robolectric application. Context.getColor needs API
	 * level 23 or higher.
	 */
	private static int color(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getColor(id);
	}

	/**
	 * The selected tab's label is standard_green and the other label is dark_green, and only the
	 * selected tab's underline view is visible. For current 1, tv_mine is standard_green,
	 * tv_verify is dark_green, v_mine is visible and v_verify is hidden.
	 */
	private static void assertTab(MainActivity main, int current) {
		assertEquals(current, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
		assertEquals(color(current == 0 ? R.color.standard_green : R.color.dark_green),
				((TextView) main.findViewById(R.id.tv_verify)).getCurrentTextColor());
		assertEquals(color(current == 1 ? R.color.standard_green : R.color.dark_green),
				((TextView) main.findViewById(R.id.tv_mine)).getCurrentTextColor());
		assertEquals(current == 0, main.findViewById(R.id.v_verify).getVisibility() == View.VISIBLE);
		assertEquals(current == 1, main.findViewById(R.id.v_mine).getVisibility() == View.VISIBLE);
	}

	@Test
	public void tabsSwitchAndBackTwiceExits() {
		MainActivity main = login();
		assertTab(main, 0);
		click(main, R.id.rl_mine);
		assertTab(main, 1);
		click(main, R.id.rl_verify);
		assertTab(main, 0);
		((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
		assertTab(main, 1);
		((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0);
		assertTab(main, 0);

		// The first back press only shows remind_exit. A second press straight after it finishes
		// the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(string(R.string.remind_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void minePageShowsAccountAndOpensRows() {
		MainActivity main = login();
		assertEquals("帐号: shop01", text(main, R.id.tv_account));
		assertEquals("学点啥服务电话: " + string(R.string.service_phone), text(main, R.id.tv_service_phone));
		click(main, R.id.rl_phone_bar);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + string(R.string.service_phone), dial.getDataString());
		click(main, R.id.rl_project);
		started(main, MyItemsActivity.class);
		click(main, R.id.rl_payment);
		started(main, MySettleActivity.class);
		click(main, R.id.rl_setting);
		started(main, SettingActivity.class);
	}

	@Test
	public void itemsOfEachTab() {
		login();
		MyItemsActivity items = Robolectric.buildActivity(MyItemsActivity.class).setup().get();
		// The unfiltered list holds 3 items. The on-sale filter later shows 2 and the off-sale
		// filter shows 1.
		waitFor(() -> rows(items, R.id.lv_items) == 3);
		View first = row(items, R.id.lv_items, 0);
		assertEquals("少儿围棋入门课", text(first, R.id.tv_course_title));
		assertEquals("上架时间: 2026-09-01 09:00", text(first, R.id.tv_pub_time));
		assertEquals("下架时间: 2027-03-01 00:00", text(first, R.id.tv_expire_time));
		assertEquals("199.00元", text(first, R.id.tv_value));
		assertEquals(string(R.string.item_on), text(first, R.id.tv_status));
		ImageView image = first.findViewById(R.id.iv_course);
		// The image arrives after a download, so the test waits for a BitmapDrawable and then
		// checks its width to make sure it is the loaded bitmap.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// 这一行被回收给下一个商品时，先显示占位图，而不是上一个商品的图片
		ListView list = items.findViewById(R.id.lv_items);
		// Passing the first row as convertView for position 1 rebinds the same ImageView to
		// another item, just as ListView recycling does.
		list.getAdapter().getView(1, first, list);
		assertFalse(image.getDrawable() instanceof BitmapDrawable);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

		click(items, R.id.tv_items_on_sale);
		// The selected filter's text turns white, while an unselected one stays standard_green.
		assertEquals(android.graphics.Color.WHITE, ((TextView) items.findViewById(R.id.tv_items_on_sale)).getCurrentTextColor());
		assertEquals(color(R.color.standard_green), ((TextView) items.findViewById(R.id.tv_items_all)).getCurrentTextColor());
		waitFor(() -> rows(items, R.id.lv_items) == 2);

		click(items, R.id.tv_items_off_sale);
		waitFor(() -> rows(items, R.id.lv_items) == 1);
		View off = row(items, R.id.lv_items, 0);
		assertEquals("暑期书法体验课", text(off, R.id.tv_course_title));
		assertEquals(string(R.string.item_off), text(off, R.id.tv_status));
		// Off-sale items show their status in normal_gray.
		assertEquals(color(R.color.normal_gray), ((TextView) off.findViewById(R.id.tv_status)).getCurrentTextColor());
	}

	@Test
	public void settlementsOpenDetail() {
		login();
		MySettleActivity settle = Robolectric.buildActivity(MySettleActivity.class).setup().get();
		waitFor(() -> rows(settle, R.id.lv_settle_record) == 4);
		assertEquals("1000.00元", text(settle, R.id.tv_to_settle_value));
		// Row 0 must be the newest settlement, here dated 2026-12-08, with its to-review status
		// shown in orange.
		View newest = row(settle, R.id.lv_settle_record, 0);
		assertEquals("2026-12-08", text(newest, R.id.tv_time));
		assertEquals("700.00元", text(newest, R.id.tv_value));
		assertEquals(string(R.string.account_to_review), text(newest, R.id.tv_status));
		assertEquals(color(R.color.orange), ((TextView) newest.findViewById(R.id.tv_status)).getCurrentTextColor());

		ListView list = settle.findViewById(R.id.lv_settle_record);
		// Clicks the last of the 4 rows (position 3, id 3) to open its detail screen.
		list.performItemClick(row(settle, R.id.lv_settle_record, 3), 3, 3);
		SettleDetailActivity detail = next(settle, SettleDetailActivity.class);
		// The detail screen loads asynchronously, so the test waits until the bill list holds its
		// one entry.
		waitFor(() -> ((LinearListView) detail.findViewById(R.id.lv_selected_bill)).getChildCount() == 1);
		assertEquals(string(R.string.account_paid), text(detail, R.id.tv_status));
		assertEquals("申请时间: 2026-11-02 10:00:00", text(detail, R.id.tv_apply_time));
		assertEquals("通过时间: 2026-11-03 15:20:00", text(detail, R.id.tv_pass_time));
		assertEquals("付款时间: 2026-11-05 09:10:00", text(detail, R.id.tv_pay_time));
		assertEquals("150.00元", text(detail, R.id.tv_settle_value));
		assertEquals("快学券1张", text(detail, R.id.tv_num));
		View bill = ((LinearListView) detail.findViewById(R.id.lv_selected_bill)).getChildAt(0);
		assertEquals("500000000000001", text(bill, R.id.tv_xds_code));
	}

	@Test
	public void aboutShowsLiveLinks() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.rl_about_bar);
		AboutActivity about = next(setting, AboutActivity.class);
		TextView content = about.findViewById(R.id.tv_about_us);
		assertEquals(string(R.string.about_content), content.getText().toString());
		// At least two URL spans together with LinkMovementMethod keep the links in the about text
		// clickable.
		assertTrue(content.getUrls().length >= 2);
		assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
	}

	@Test
	public void logOutReturnsToLogin() {
		MainActivity main = login();
		click(main, R.id.rl_setting);
		SettingActivity setting = next(main, SettingActivity.class);
		ActivityStack stack = ActivityStack.getInstance();
		// Reading the top activity twice gives the same activity, so reading it does not remove it
		// from the stack.
		assertSame(setting, stack.getTopActivity());
		assertSame(setting, stack.getTopActivity());
		click(setting, R.id.btn_log_out);
		// After log out the stack has no top activity, and both the main and setting screens are
		// finishing.
		assertNull(stack.getTopActivity());
		started(setting, LoginActivity.class);
		// The token is cleared asynchronously, so the test waits for it.
		waitFor(() -> AccessTokenKeeper.getAccessToken(setting) == null);
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
		// With no token stored, a fresh StartActivity goes to LoginActivity.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		next(start, LoginActivity.class);
		assertNull(AccessTokenKeeper.getAccessToken(start));
	}
}
