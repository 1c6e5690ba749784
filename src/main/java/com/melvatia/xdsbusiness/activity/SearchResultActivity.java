/*
 * Looks up verified bills for the bid passed in the launching intent, lists them, and lets the
 * user pick some to apply for settlement. onCreate reads the bid, builds the list and a progress
 * dialog, then starts the search; handleSearchResult closes the dialog and fills the bills list
 * shared with the adapter. Applying gathers the checked bills, asks for confirmation in a
 * RemindDialog and, on confirm, opens SettlePreviewActivity for a result with the bids as JSON,
 * their summed value and the bills themselves.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.SearchResultAdapter;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.SearchResult;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.model.SearchResultModel;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;
import com.melvatia.xdsbusiness.view.LoadMoreListView2;
import com.melvatia.xdsbusiness.view.RemindDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 * 
 */
@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends Activity {
	public static final String TAG = "SearchResultActivity";

	public static final int REQUEST_SETTLE_PREVIEW = 1;
	
	private SearchResultModel searchResultModel;

	private ProgressDialog progressDialog;

	/** 控件初始化 */
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.lv_search_result)
	private LoadMoreListView2 lvSearchResult;

	/** 其他成员变量 */
	private String bid;
	private List<VerifiedBill> bills;
	private BaseAdapter adapter;
	/**
	 * Sum of getConValue over the checked bills, rebuilt on each applySettle call and read later
	 * by the dialog's listener.
	 */
	private int sumChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		searchResultModel = new SearchResultModel(this);
		initial();
		search();
	}

	/** 初始化变量等 */
	private void initial() {
		// A missing "bid" extra gives null, which search passes to the model as is.
		bid = getIntent().getStringExtra("bid");
		initialView();
	}

	/** 初始化UI */
	private void initialView() {
		tvTopBarTitle.setText(R.string.title_search_result);
		bills = new ArrayList<VerifiedBill>();
		adapter = new SearchResultAdapter(this, bills);
		lvSearchResult.setAdapter(adapter);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.is_loading));
	}

	/** 查询 */
	private void search() {
		progressDialog.show();
		searchResultModel.search(bid);
	}

	public void handleSearchResult(boolean getDataSucceed, BaseResult result) {
		// The dialog is closed whether or not the request succeeded.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (getDataSucceed) {
			// Old rows are dropped only on success; a failed search keeps the previous list.
			bills.clear();
			SearchResult searchResult = (SearchResult) result;
			if (searchResult.getResult() != null
					&& searchResult.getResult().size() > 0) {
				bills.addAll(searchResult.getResult());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/** 点击事件 */
	@OnClick({ R.id.rl_top_bar_back, R.id.tv_apply_settle })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_apply_settle:
			applySettle();
			break;
		case R.id.rl_top_bar_back:
			goBack();
			break;
		}
	}
	
	/** 申请结算 */
	private void applySettle() {
		final List<Map<String, String>> bids = new ArrayList<Map<String, String>>();
		final List<VerifiedBill> checkedBills = new ArrayList<VerifiedBill>();
		sumChecked = 0;
		// Each checked bill yields one {"bid": id} map for the JSON payload and one entry in
		// checkedBills; two checked bills with values "500" and "1200" give two maps and
		// sumChecked 1700. getConValue must hold an integer string, or Integer.parseInt throws
		// NumberFormatException.
		for (VerifiedBill bill : bills) {
			if (bill.isChecked()) {
				Map<String, String> bm = new HashMap<String, String>();
				bm.put("bid", bill.getBid());
				bids.add(bm);
				checkedBills.add(bill);
				sumChecked += Integer.parseInt(bill.getConValue());
			}
		}
		// With nothing checked only a toast is shown and no dialog opens.
		if (bids.size() == 0) {
			Toast.makeText(this, R.string.remind_no_choise, Toast.LENGTH_SHORT)
					.show();
		} else {
			final RemindDialog rDialog = new RemindDialog(this,
					R.string.important_remind, R.string.remind_apply_settle,
					R.string.cancel, R.string.continue_apply);
			rDialog.setOnButtonClickListener(new RemindDialog.OnButtonClickListener() {
				@Override
				public void onPositiveClick() {
					String bidsStr = FastJsonUtils.getJSONString(bids);
					Intent intent = new Intent(SearchResultActivity.this,
							SettlePreviewActivity.class);
					intent.putExtra("bids", bidsStr);
					intent.putExtra("sumChecked", sumChecked);
					// putExtra needs a Serializable; ArrayList is one, and each VerifiedBill in it
					// must be serializable for the extra to be written.
					intent.putExtra("checkedBills", (Serializable) checkedBills);
					startActivityForResult(intent, REQUEST_SETTLE_PREVIEW);
					rDialog.dismiss();
				}
				@Override
				public void onNegativeClick() {
					rDialog.dismiss();
				}
			});
			rDialog.show();
		}
	}

	/** 后退 */
	private void goBack() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
