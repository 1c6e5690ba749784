/*
 * Shows the amount waiting for settlement and the list of settlement records, fetched once in
 * onCreate. Results arrive through handleGetMySettleResult, which fills the header text and the
 * accounts list shared with the adapter; tapping a record opens SettleDetailActivity with that
 * record's sid.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.SettleRecordAdapter;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.MySettleResult;
import com.melvatia.xdsbusiness.bean.MySettleResult.MySettle;
import com.melvatia.xdsbusiness.bean.MySettleResult.MySettle.Account;
import com.melvatia.xdsbusiness.model.MySettleModel;
import com.melvatia.xdsbusiness.utils.PriceUtils;
import com.melvatia.xdsbusiness.view.LoadMoreListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算界面
 * 
 */
@ContentView(R.layout.activity_my_settle)
public class MySettleActivity extends Activity {
	public static final String TAG = "CloseAccountActivity";

	private MySettleModel mySettleModel;

	/** 控件初始化 */
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.tv_to_settle_value)
	private TextView tvToSettleValue;
	@ViewInject(R.id.lv_settle_record)
	private LoadMoreListView2 lvSettleRecord;

	private List<Account> accounts;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mySettleModel = new MySettleModel(this);
		initial();
		// The request is sent only after initialView has created accounts and the adapter, which
		// the result handler writes to.
		mySettleModel.getMySettle();
	}

	/** 初始化变量等 */
	private void initial() {
		initialView();
	}

	/** 初始化UI */
	private void initialView() {
		tvTopBarTitle.setText(R.string.title_my_settle);
		accounts = new ArrayList<Account>();
		adapter = new SettleRecordAdapter(this, accounts);
		lvSettleRecord.setAdapter(adapter);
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

	/** 点击事件 */
	@OnItemClick({ R.id.lv_settle_record })
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SettleDetailActivity.class);
		// position indexes accounts directly, which holds because the adapter is built over that
		// same list; the "sid" key is the one SettleDetailActivity reads.
		intent.putExtra("sid", accounts.get(position).getSid());
		startActivity(intent);
	}

	public void handleGetMySettleResult(boolean getDataSucceed,
			BaseResult result) {
		// On failure nothing is touched, so earlier values stay on screen.
		if (getDataSucceed) {
			MySettle myToSettle = ((MySettleResult) result).getResult();
			// The total goes through PriceUtils.cent2Yuan and then "元" is appended.
			tvToSettleValue.setText(PriceUtils.cent2Yuan(myToSettle.getTotal()) + "元");
			// Records are replaced wholesale rather than appended, so a repeated result never
			// duplicates rows.
			accounts.clear();
			accounts.addAll(myToSettle.getAccountSet());
			adapter.notifyDataSetChanged();
		}
	}

	/** 后退 */
	private void goBack() {
		finish();
	}

}
