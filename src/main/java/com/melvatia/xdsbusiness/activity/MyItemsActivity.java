/*
 * Shows the merchant's items in a paged list filtered by one of three tabs (all, on sale, off
 * sale), and keeps the tab styling in step with the filter. A tab click first refetches if the tab
 * differs from currentIndex, then restyles the tabs and records the new index. Each fetch empties
 * the list and asks the list view for a fresh load; onLoadNew then calls the model with
 * currentType, and results come back through handleGetMyItemResult, which appends them to the list
 * shared with the adapter.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.MyItemAdapter;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.MyItemsResult;
import com.melvatia.xdsbusiness.bean.MyItemsResult.Item;
import com.melvatia.xdsbusiness.model.MyItemsModel;
import com.melvatia.xdsbusiness.view.LoadMoreListView2;
import com.melvatia.xdsbusiness.view.LoadMoreListView2.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商品界面
 * 
 */
@ContentView(R.layout.activity_my_items)
public class MyItemsActivity extends Activity implements OnLoadMoreListener {
	public static final String TAG = "ItemsActivity";

	private MyItemsModel myItemsModel;

	/**
	 * The strings are the type passed to the model; the ints double as positions in tvTabTitles,
	 * so their order must match the order the tabs are added in initial.
	 */
	private static final String TYPE_ALL = "all", TYPE_ON = "on",
			TYPE_OFF = "off";
	private static final int ITEMS_ALL_INDEX = 0, ITEMS_ON_SALE_INDEX = 1,
			ITEMS_OFF_SALE_INDEX = 2;
	/** 控件初始化 */
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.tv_items_all)
	private TextView tvItemsAll;
	@ViewInject(R.id.tv_items_on_sale)
	private TextView tvItemsOnSale;
	@ViewInject(R.id.tv_items_off_sale)
	private TextView tvItemsOffSale;
	@ViewInject(R.id.lv_items)
	private LoadMoreListView2 lvItems;

	private List<Item> items;
	private BaseAdapter adapter;

	private List<TextView> tvTabTitles;
	private int currentIndex = ITEMS_ALL_INDEX;
	private String currentType = TYPE_ALL;
	private int colorGreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before the content view is set, and ViewUtils.inject sets
		// it from @ContentView, so this call stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		myItemsModel = new MyItemsModel(this);
		initial();
		doGetItems(currentType);
	}

	/** 初始化变量等 */
	private void initial() {
		initialView();
		tvTabTitles = new ArrayList<TextView>();
		tvTabTitles.add(tvItemsAll);
		tvTabTitles.add(tvItemsOnSale);
		tvTabTitles.add(tvItemsOffSale);
		colorGreen = getResources().getColor(R.color.standard_green);
	}

	/** 初始化UI */
	private void initialView() {
		tvTopBarTitle.setText(R.string.title_items);
		items = new ArrayList<Item>();
		// The adapter wraps the same items list, so clear and addAll on items show up after
		// notifyDataSetChanged.
		adapter = new MyItemAdapter(this, items);
		lvItems.setAdapter(adapter);
		lvItems.setOnLoadMoreListener(this);
	}

	/** 点击事件 */
	@OnClick({ R.id.rl_top_bar_back, R.id.tv_items_all, R.id.tv_items_on_sale,
			R.id.tv_items_off_sale })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_items_all:
			// The fetch runs before changeView because getItems compares against currentIndex,
			// which changeView then updates; swapping these calls would make getItems see the new
			// index and skip the fetch.
			getItems(ITEMS_ALL_INDEX);
			changeView(ITEMS_ALL_INDEX);
			break;
		case R.id.tv_items_on_sale:
			getItems(ITEMS_ON_SALE_INDEX);
			changeView(ITEMS_ON_SALE_INDEX);
			break;
		case R.id.tv_items_off_sale:
			getItems(ITEMS_OFF_SALE_INDEX);
			changeView(ITEMS_OFF_SALE_INDEX);
			break;
		case R.id.rl_top_bar_back:
			goBack();
			break;
		}
	}

	/** 请求执行获取商品列表 */
	private void getItems(int index) {
		// Picking the tab already shown sends no request; clicking On sale while currentIndex is 1
		// does nothing here.
		if (index == currentIndex) {
			// do nothing.
		} else { // get new data from cloud.
			switch (index) {
			case ITEMS_ALL_INDEX:
				doGetItems(TYPE_ALL);
				break;
			case ITEMS_ON_SALE_INDEX:
				doGetItems(TYPE_ON);
				break;
			case ITEMS_OFF_SALE_INDEX:
				doGetItems(TYPE_OFF);
				break;
			default:
				break;
			}
		}
	}

	/** 执行获取商品列表 */
	private void doGetItems(String type) {
		// currentType is stored first because onLoadNew reads it to choose what to request.
		currentType = type;
		// Emptying the list at once keeps rows of the old tab from mixing with the new tab's
		// results, which are appended.
		items.clear();
		adapter.notifyDataSetChanged();
		lvItems.loadNew();
	}

	@Override
	public void onLoadMore() {
		lvItems.loadCompleted();
	}

	@Override
	public void onLoadNew() {
		myItemsModel.getItems(currentType);
	}

	/** 改变列表组件状态 */
	private void changeView(int toIndex) {
		// Example: going from All (0) to On sale (1), tab 1 gets white text and a green
		// background, tab 0 gets green text and a transparent background, and currentIndex becomes
		// 1; the outer tabs use left and right drawables, the middle a plain color.
		if (toIndex != currentIndex) {
			tvTabTitles.get(toIndex).setTextColor(Color.WHITE);
			tvTabTitles.get(currentIndex).setTextColor(colorGreen);
			tvTabTitles.get(currentIndex).setBackgroundColor(
					Color.TRANSPARENT);
			switch (toIndex) {
			case ITEMS_ALL_INDEX:
				tvItemsAll.setBackgroundResource(R.drawable.tab_btn_left);
				break;
			case ITEMS_ON_SALE_INDEX:
				tvItemsOnSale.setBackgroundColor(colorGreen);
				break;
			case ITEMS_OFF_SALE_INDEX:
				tvItemsOffSale.setBackgroundResource(R.drawable.tab_btn_right);
				break;
			}
			currentIndex = toIndex;
		}
	}

	/**
	 * 处理获取商品列表结果
	 * 
	 * @param getDataSucceed
	 *            获取数据是否成功
	 * @param result
	 *            获取数据
	 */
	public void handleGetMyItemResult(boolean getDataSucceed, BaseResult result) {
		// Loading is marked complete before the success check, so a failed request also ends the
		// loading state.
		lvItems.loadCompleted();
		if (getDataSucceed) {
			MyItemsResult miResult = (MyItemsResult) result;
			// A null or empty page turns loading off on the list; a non-empty page is appended,
			// not swapped in.
			if (miResult.getResult() != null && miResult.getResult().size() > 0) {
				items.addAll(miResult.getResult());
			} else {
				lvItems.setLoadable(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 后退 */
	private void goBack() {
		finish();
	}

}
