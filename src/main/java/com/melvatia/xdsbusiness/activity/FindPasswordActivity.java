/*
 * Runs password recovery as two requests through FindPasswordModel: the account is sent first to
 * get a verification code, then the code and a new password are submitted. Each step checks its
 * fields locally before anything is sent. The answers come back through the public
 * handleGetVcodeResult and handleAlterPasswordResult. A successful code request opens a dialog
 * that moves focus to the code field, and a successful password change closes the page.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.model.FindPasswordModel;
import com.melvatia.xdsbusiness.utils.MD5;
import com.melvatia.xdsbusiness.view.RemindDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: FindPasswordActivity
 * @Description: 找回密码，提交账号获取验证码，然后提交验证码和新密码
 */
@ContentView(R.layout.activity_find_password)
public class FindPasswordActivity extends Activity {
	public static final String TAG = "FindPasswordActivity";

	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.btn_login)
	private Button btnSubmit;
	@ViewInject(R.id.et_account)
	private EditText etAccount;
	@ViewInject(R.id.et_vcode)
	private EditText etVcode;
	@ViewInject(R.id.et_password)
	private EditText etPassword;

	private FindPasswordModel findPasswordModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		findPasswordModel = new FindPasswordModel(this);
		initial();
	}

	private void initial() {
		initialView();
	}

	private void initialView() {
		tvTopBarTitle.setText(R.string.title_find_password);
	}

	/**
	 * 控件点击监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.rl_top_bar_back, R.id.btn_send_vcode, R.id.btn_submit })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_top_bar_back:
			goBack();
			break;
		case R.id.btn_send_vcode: // 获取验证码
			sendVcode();
			break;
		case R.id.btn_submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void sendVcode() {
		String account = etAccount.getText().toString();
		// TextUtils.isEmpty treats an empty field as missing, so no request is made and only a
		// toast appears. A field that holds only spaces still passes this check.
		if (TextUtils.isEmpty(account)) { // 检查账号是否为空
			Toast.makeText(this, R.string.account_should_not_null, Toast.LENGTH_SHORT).show();
		} else {
			findPasswordModel.getVcode(account);
		}
	}

	/**
	 * 获取验证码后收到请求的响应
	 * @param getDataSucceed
	 * @param result
	 */
	public void handleGetVcodeResult(boolean getDataSucceed, BaseResult result) {
		// The message is read up front but is shown only on failure; on success the dialog is
		// shown instead.
		String resultStr = result.getMessage();
		if (getDataSucceed) {
			showSendResultDialog();
		} else {
			// 显示消息内容
			Toast.makeText(this, resultStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示请求验证码的结果
	 */
	private void showSendResultDialog() {
		final RemindDialog remindDialog = new RemindDialog(this, R.string.kindly_remind, R.string.vcode_sent, -1,
				R.string.input_vcode);
		remindDialog.setOnButtonClickListener(new RemindDialog.OnButtonClickListener() {

			@Override
			public void onPositiveClick() {
				// Focus moves to the code field before the dialog closes, which prepares the user
				// for the next step.
				etVcode.requestFocus();
				remindDialog.dismiss();
			}

			@Override
			public void onNegativeClick() {
			}
		});
		remindDialog.show();
	}

	/**
	 * 提交验证码和新的密码
	 */
	private void submit() {
		String vCode = etVcode.getText().toString();
		String password = etPassword.getText().toString();
		if (TextUtils.isEmpty(vCode)) { // 验证码为空
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) { // 密码为空
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) { // 密码少于6位
			Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
		} else { // 符合条件则提交
			Map<String, String> alterPasswordParams = new HashMap<String, String>();
			alterPasswordParams.put("vCode", vCode);
			// The password is hashed with MD5 before it leaves the device, while the code is sent
			// as typed. The account is not included in this map.
			alterPasswordParams.put("password", MD5.toMD5(password));
			findPasswordModel.alterPassword(alterPasswordParams);
		}
	}

	/**
	 * 修改密码后收到的返回值，并对其处理
	 * 
	 * @param getDataSucceed
	 * @param result
	 */
	public void handleAlterPasswordResult(boolean getDataSucceed, BaseResult result) {
		String resultStr = result.getMessage();
		if (getDataSucceed) { // 请求成功
			// finish does not end this method, so the toast below still shows the server message
			// after both success and failure.
			this.finish(); // 关闭页面
		}
		Toast.makeText(this, resultStr, Toast.LENGTH_SHORT).show();
	}

	private void goBack() {
		finish();
	}
}
