/*
 * Shows one settlement record, chosen by the "sid" extra that MySettleActivity sends. onCreate
 * reads the sid and builds the bill list, then asks the model for the detail;
 * handleSettleDetailResult sets the status label and color, shows or hides the pass and pay times
 * by status, and fills the apply time, total, bill count and bill rows.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.linearlistview.LinearListView;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.SettleDetailAdapter;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.MySettleResult;
import com.melvatia.xdsbusiness.bean.SettleDetailResult;
import com.melvatia.xdsbusiness.bean.SettleDetailResult.SettleDetail;
import com.melvatia.xdsbusiness.bean.SettleDetailResult.SettleDetail.Bill;
import com.melvatia.xdsbusiness.model.SettleDetailModel;
import com.melvatia.xdsbusiness.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算详情界面
 * 
 */
@ContentView(R.layout.activity_settle_detail)
public class SettleDetailActivity extends Activity {
	public static final String TAG = "SettleDetailActivity";

	private SettleDetailModel settleDetailModel;

	/** 控件初始化 */
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.lv_selected_bill)
	private LinearListView lvSelectedBill;
	@ViewInject(R.id.tv_status)
	private TextView tvStatus;
	@ViewInject(R.id.tv_pass_time)
	private TextView tvPassTime;
	@ViewInject(R.id.tv_pay_time)
	private TextView tvPayTime;
	@ViewInject(R.id.tv_apply_time)
	private TextView tvApplyTime;
	@ViewInject(R.id.tv_settle_value)
	private TextView tvSettleValue;
	@ViewInject(R.id.tv_num)
	private TextView tvNum;

	/** 其他成员变量 */
	private BaseAdapter adapter;
	private List<Bill> bills;

	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		settleDetailModel = new SettleDetailModel(this);
		initial();
		// sid is set in initial, so this call must follow it; a missing extra gives null.
		settleDetailModel.getSettleDetail(sid);
	}

	/** 初始化变量等 */
	private void initial() {
		sid = getIntent().getStringExtra("sid");
		initialView();
	}

	/** 初始化UI */
	private void initialView() {
		tvTopBarTitle.setText(R.string.title_settle_detail);
		bills = new ArrayList<Bill>();
		adapter = new SettleDetailAdapter(this, bills);
		lvSelectedBill.setAdapter(adapter);
	}

	/** 点击事件 */
	@OnClick({ R.id.rl_top_bar_back })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.rl_top_bar_back:
			goBack();
			break;
		}
	}

	public void handleSettleDetailResult(boolean getDataSucceed, BaseResult result) {
		if (getDataSucceed) {
			// The bill list is cleared only on success; a failed request leaves the screen as laid
			// out.
			bills.clear();
			SettleDetail settleDetail = ((SettleDetailResult)result).getResult();
			Resources r = getResources();
			int colorGreen = r.getColor(R.color.standard_green);
			int colorOrange = r.getColor(R.color.orange);
			int colorGray = r.getColor(R.color.normal_gray);
			// getStatus must not be null, since equals is called on it. Paid shows both times in
			// green, reviewed shows only the pass time in orange, reviewing (orange) and to review
			// (gray) hide both; any other status matches no branch and leaves the status and time
			// views as they were.
			if (settleDetail.getStatus().equals(MySettleResult.STATUS_PAID)) {
				tvStatus.setTextColor(colorGreen);
				tvStatus.setText(R.string.account_paid);
				tvPassTime.setText("通过时间: " + trimTime(settleDetail.getPassTime()));
				tvPayTime.setText("付款时间: " + trimTime(settleDetail.getPayTime()));
			} else if (settleDetail.getStatus().equals(MySettleResult.STATUS_REVIEWED)) {
				tvStatus.setTextColor(colorOrange);
				tvStatus.setText(R.string.account_reviewed);
				tvPassTime.setText("通过时间: " + trimTime(settleDetail.getPassTime()));
				tvPayTime.setVisibility(View.GONE);
			} else if (settleDetail.getStatus().equals(MySettleResult.STATUS_REVIEWING)) {
				tvStatus.setTextColor(colorOrange);
				tvStatus.setText(R.string.account_reviewing);
				tvPassTime.setVisibility(View.GONE);
				tvPayTime.setVisibility(View.GONE);
			} else if (settleDetail.getStatus().equals(MySettleResult.STATUS_TO_REVIEW)) {
				tvStatus.setTextColor(colorGray);
				tvStatus.setText(R.string.account_to_review);
				tvPassTime.setVisibility(View.GONE);
				tvPayTime.setVisibility(View.GONE);
			}
			tvApplyTime.setText("申请时间: " + trimTime(settleDetail.getAppTime()));
			// The total goes through PriceUtils.cent2Yuan with "元" appended, as on the settle list
			// screen.
			tvSettleValue.setText(PriceUtils.cent2Yuan(settleDetail.getTotalValue()) + "元");
			tvNum.setText("快学券" + settleDetail.getNumber() + "张");
			// Rows are added only when the list is non-null and non-empty; otherwise the list view
			// stays empty.
			if (settleDetail.getBList() != null && settleDetail.getBList().size() > 0) {
				bills.addAll(settleDetail.getBList());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Keeps at most the first 19 characters: a 23-character value is cut to 19, while one of 19 or
	 * fewer comes back unchanged. A null value throws NullPointerException at length().
	 */
	private String trimTime(String originalTime) {
		return originalTime.length() > 19 ? originalTime.substring(0, 19) : originalTime;
	}

	/** 后退 */
	private void goBack() {
		finish();
	}

}
