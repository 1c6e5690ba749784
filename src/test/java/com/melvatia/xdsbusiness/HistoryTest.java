/*
 * End-to-end tests of the verify history screen against the MerchantApiServer. They cover the list
 * of consumed bills grouped by day and ticking bills on and off. They also cover applying for
 * settlement through a confirm dialog to SettlePreviewActivity, and submitting, which gives the
 * server's bills a settlement id. Each test starts with login and openHistory and checks both the
 * screen and the server's bill records.
 */
package com.melvatia.xdsbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.melvatia.xdsbusiness.activity.MainActivity;
import com.melvatia.xdsbusiness.activity.SearchResultActivity;
import com.melvatia.xdsbusiness.activity.SettlePreviewActivity;
import com.melvatia.xdsbusiness.activity.VerifyHistoryActivity;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.view.RemindDialog;
import com.melvatia.xdsbusiness.view.SearchDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 核销历史、搜索快学券和申请结算
 */
public class HistoryTest extends AppTestSupport {

	private VerifyHistoryActivity openHistory() {
		MainActivity main = login();
		click(main, R.id.tv_scan_history);
		VerifyHistoryActivity history = next(main, VerifyHistoryActivity.class);
		// Bills load off the main thread, so the test waits until the first data rows appear.
		waitFor(() -> rows(history, R.id.lv_verify_history) > 0);
		return history;
	}

	/** 核销历史中某一天的第 index 张快学券 */
	private static View bill(VerifyHistoryActivity history, int day, int index) {
		// Each call inflates the day row anew, yet a tick made earlier still shows, which means
		// the checked state is kept in the bill data, not only in the view.
		return ((ViewGroup) row(history, R.id.lv_verify_history, day).findViewById(R.id.ll_bill_set)).getChildAt(index);
	}

	private static int checkBox(View bill) {
		ImageView check = bill.findViewById(R.id.iv_checked);
		// Returns the drawable resource of the check mark when it is visible, or 0 when it is
		// hidden, as it is for bills already in a settlement.
		return check.getVisibility() == View.VISIBLE ? shadowOf(check.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void historyListsConsumedBillsByDay() {
		VerifyHistoryActivity history = openHistory();
		// The server's data gives six day rows; row 1 is a day with two bills.
		assertEquals(6, rows(history, R.id.lv_verify_history));
		assertEquals("2026-12-10 消费2张", text(row(history, R.id.lv_verify_history, 1), R.id.tv_time));
		View bill = bill(history, 1, 0);
		assertEquals("500000000000006", text(bill, R.id.tv_xds_code));
		assertEquals("消费项目: 成人游泳十次卡", text(bill, R.id.tv_title));
		assertEquals("结: 700.00元", text(bill, R.id.tv_value));
		assertEquals("15:30:00", text(bill, R.id.tv_time));
		assertEquals(R.drawable.select_off, checkBox(bill));
		bill.performClick();
		assertEquals(R.drawable.select_on, checkBox(bill));
		bill.performClick();
		assertEquals(R.drawable.select_off, checkBox(bill));

		View settled = bill(history, 3, 0);
		// A bill already in a settlement has no check mark and shows its review status instead.
		assertEquals(0, checkBox(settled));
		assertEquals(string(R.string.bill_reviewing), text(settled, R.id.tv_status));
	}

	@Test
	public void tickedBillsBecomeSettlement() {
		VerifyHistoryActivity history = openHistory();
		bill(history, 1, 0).performClick();
		bill(history, 1, 1).performClick();
		click(history, R.id.tv_apply_settle);
		Dialog confirm = latestDialog();
		confirm.findViewById(R.id.btn_positive).performClick();
		Intent intent = started(history, SettlePreviewActivity.class);
		SettlePreviewActivity preview = Robolectric.buildActivity(SettlePreviewActivity.class, intent).setup().get();
		// 850.00 covers both ticked bills of that day, the first of which is 700.00, and the two
		// bills appear as two child views.
		assertEquals("850.00元", text(preview, R.id.tv_settle_value));
		assertEquals("快学券2张", text(preview, R.id.tv_num));
		assertEquals(2, ((LinearListView) preview.findViewById(R.id.lv_selected_bill)).getChildCount());

		click(preview, R.id.btn_submit);
		waitFor(preview::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		// The submission reached the server, which now records settlement id S5 on bill
		// 500000000000005.
		assertEquals("S5", server.bill("500000000000005").getString("sid"));

		// The preview's OK result is delivered by hand to the history screen, which then reloads
		// and shows both bills as waiting for review.
		shadowOf(history).receiveResult(intent, Activity.RESULT_OK, null);
		waitFor(() -> bill(history, 1, 1).findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
		assertEquals(string(R.string.bill_to_review), text(bill(history, 1, 0), R.id.tv_status));
		assertEquals(string(R.string.bill_to_review), text(bill(history, 1, 1), R.id.tv_status));
	}

	@Test
	public void reloadWithNoBillsEmptiesTheList() {
		VerifyHistoryActivity history = openHistory();
		for (int i = 1; i <= 7; i++) {
			// Once all seven bills change state on the server, a reload returns no bills, and that
			// has to clear the old rows rather than keep them.
			server.bill("50000000000000" + i).put("state", "1");
		}
		shadowOf(history).callOnActivityResult(VerifyHistoryActivity.REQUEST_SETTLE_PREVIEW, Activity.RESULT_OK, null);
		ListView list = history.findViewById(R.id.lv_verify_history);
		// Only the footer remains when the list is empty.
		waitFor(() -> list.getCount() == list.getFooterViewsCount());
	}

	@Test
	public void applyNeedsTickedBillsAndCancelKeepsThem() {
		VerifyHistoryActivity history = openHistory();
		click(history, R.id.tv_apply_settle);
		// With nothing ticked, the apply button only shows a toast and opens no confirm dialog.
		assertEquals(string(R.string.remind_no_choise), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof RemindDialog);

		bill(history, 0, 0).performClick();
		click(history, R.id.tv_apply_settle);
		// Cancelling the confirm dialog starts no activity, keeps the tick, and leaves the bill
		// without a settlement id.
		latestDialog().findViewById(R.id.btn_negative).performClick();
		assertNull(shadowOf(history).getNextStartedActivity());
		assertEquals(R.drawable.select_on, checkBox(bill(history, 0, 0)));
		assertNull(server.bill("500000000000007").getString("sid"));
	}

	@Test
	public void searchShowsMatchingBills() {
		VerifyHistoryActivity history = openHistory();
		click(history, R.id.rl_search_bar);
		SearchDialog dialog = (SearchDialog) latestDialog();
		// An empty keyword is rejected with a toast, and the dialog stays open.
		dialog.findViewById(R.id.btn_search).performClick();
		assertEquals(string(R.string.remind_xds_code_is_null), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((TextView) dialog.findViewById(R.id.et_search_keyword)).setText("0000000000000");
		dialog.findViewById(R.id.btn_search).performClick();
		SearchResultActivity result = next(history, SearchResultActivity.class);
		waitFor(() -> rows(result, R.id.lv_search_result) > 0);
		// This keyword matches all seven of the server's bills.
		assertEquals(7, rows(result, R.id.lv_search_result));
		// 可结算的一行被回收给已申请结算的快学券后，点它不再改动原来那张
		ListView list = result.findViewById(R.id.lv_search_result);
		// Passing row 0's view as convertView for position 3 reproduces what ListView does when it
		// recycles a row.
		View reused = list.getAdapter().getView(3, row(result, R.id.lv_search_result, 0), list);
		assertEquals(string(R.string.bill_to_review), text(reused, R.id.tv_status));
		reused.findViewById(R.id.rl_bill_bar).performClick();
		assertFalse(((VerifiedBill) list.getAdapter().getItem(0)).isChecked());
		View first = row(result, R.id.lv_search_result, 0);
		assertEquals("500000000000007", text(first, R.id.tv_xds_code));
		// The settlement price and the sale price share one text, separated by spaces.
		assertEquals("结: 150.00元         售: 199.00元", text(first, R.id.tv_value));
		first.findViewById(R.id.rl_bill_bar).performClick();
		click(result, R.id.tv_apply_settle);
		latestDialog().findViewById(R.id.btn_positive).performClick();
		SettlePreviewActivity preview = next(result, SettlePreviewActivity.class);
		click(preview, R.id.btn_submit);
		waitFor(preview::isFinishing);
		// The ticked search result is submitted the same way and also gets settlement id S5.
		assertEquals("S5", server.bill("500000000000007").getString("sid"));
	}
}
