/*
 * Shows the details of one item passed in by the starting intent and, on confirm, sends its code
 * to ConsumeModel. onCreate builds the model before initial reads the four string extras, and
 * initialView formats them for display. confirmConsume shows a progress dialog and hands off the
 * code. The outcome returns through the public handleConsumeResult, which hides the dialog and
 * then either offers a choice between simply finishing and returning RESULT_GO_VERIFY_HISTORY, or
 * toasts the server message.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.model.ConsumeModel;
import com.melvatia.xdsbusiness.utils.PriceUtils;
import com.melvatia.xdsbusiness.view.RemindDialog;

/**
 * 
 * @ClassName: ConsumeActivity
 * @Description: 核销页面，显示上一个页面传来的数据，点击确认按钮后核销
 */
@ContentView(R.layout.activity_consume)
public class ConsumeActivity extends Activity {
	public static final String TAG = "VerifyActivity";
	/**
	 * The value 1 equals Activity.RESULT_FIRST_USER, so the caller can tell it apart from
	 * RESULT_OK and RESULT_CANCELED when this page closes.
	 */
	public static final int RESULT_GO_VERIFY_HISTORY = 1;

	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.tv_xds_code)
	private TextView tvXdsCode;
	@ViewInject(R.id.tv_consume_item)
	private TextView tvTitle;
	@ViewInject(R.id.tv_time_and_value)
	private TextView tvTime;

	// 上一个页面提供的信息
	private String xdsCode;
	private String title;
	private String pubTime;
	private String value;

	private ProgressDialog progressDialog;

	private ConsumeModel consumeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		consumeModel = new ConsumeModel(this);
		initial();
	}

	private void initial() {
		// initialView runs only after these reads because it formats all four values; the keys
		// must match the ones the starting activity puts into the intent.
		xdsCode = getIntent().getStringExtra("xdsCode");
		title = getIntent().getStringExtra("title");
		pubTime = getIntent().getStringExtra("pubTime");
		value = getIntent().getStringExtra("value");
		initialView();
	}

	private void initialView() {
		tvTopBarTitle.setText(R.string.title_verify);

		tvXdsCode.setText(xdsCode);
		tvTitle.setText("消费项目: " + title);
		// The date keeps only the first ten characters returned by trimTime, and the price goes
		// through PriceUtils.cent2Yuan before the 元 suffix is added.
		tvTime.setText("上架时间: " + trimTime(pubTime) + "    产品价格: " + PriceUtils.cent2Yuan(value) + "元");

		// 进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.is_uploading));
	}

	/**
	 * 只保留时间字符串的前10位（日期部分）
	 * 
	 * @param originalTime
	 * @return
	 */
	private String trimTime(String originalTime) {
		// A 19-character time string is cut to its first 10 characters; a string of 10 or fewer
		// characters comes back unchanged.
		return originalTime.length() > 10 ? originalTime.substring(0, 10) : originalTime;
	}

	/**
	 * 点击监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.btn_confirm_consumption, R.id.btn_cancel, R.id.rl_top_bar_back })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm_consumption: // 上传消费数据
			confirmConsume();
			break;
		case R.id.btn_cancel:
			cancelConsume();
			break;
		case R.id.rl_top_bar_back:
			goBack();
			break;

		default:
			break;
		}
	}

	/**
	 * 确认消费，上传数据
	 */
	private void confirmConsume() {
		progressDialog.show();
		consumeModel.consume(xdsCode);
	}

	/**
	 * 确认消费后收到的消息，并处理
	 * 
	 * @param getDataSucceed
	 * @param consumeResult
	 */
	public void handleConsumeResult(boolean getDataSucceed, BaseResult consumeResult) {
		// The dialog was shown by confirmConsume, so it is dismissed first whether the request
		// worked or not.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (getDataSucceed) {
			RemindDialog rDialog = new RemindDialog(this, R.string.important_remind, R.string.consume_succeed,
					R.string.check_verify_history, R.string.continue_verify);
			rDialog.setOnButtonClickListener(new RemindDialog.OnButtonClickListener() { // 用户可以选择查看核销历史或者继续核销

				@Override
				public void onPositiveClick() {
					ConsumeActivity.this.finish();
				}

				@Override
				public void onNegativeClick() {
					goVerifyHistory();
				}
			});
			rDialog.show();
		} else {
			// 核销失败，显示失败原因
			Toast.makeText(this, consumeResult.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 前往核销历史
	 */
	protected void goVerifyHistory() {
		// The result code is set before finish so that the starting activity receives it.
		setResult(RESULT_GO_VERIFY_HISTORY);
		finish();
	}

	/**
	 * 取消消费，返回上一个页面
	 */
	private void cancelConsume() {
		goBack();
	}

	private void goBack() {
		finish();
	}
}
