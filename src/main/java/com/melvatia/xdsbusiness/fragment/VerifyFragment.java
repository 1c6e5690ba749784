/*
 * Runs the verify tab. A code comes either from the custom keyboard or from the scanner, is sent
 * to VerifyModel, and the outcome either opens the consume screen or shows a reminder dialog.
 * verify() shows the progress dialog, records the code in currentVerifyCode and calls the model.
 * handleVerifyResult dismisses the dialog, keeps the VerifyResult and chooses what to do by its
 * status. goConsume reads both stored fields, so it depends on that order. Scan and consume
 * results come back through onActivityResult. As in the mine tab, the root view is built once and
 * reused.
 */
package com.melvatia.xdsbusiness.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.activity.ConsumeActivity;
import com.melvatia.xdsbusiness.activity.MipcaActivityCapture;
import com.melvatia.xdsbusiness.activity.VerifyHistoryActivity;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.VerifyResult;
import com.melvatia.xdsbusiness.model.VerifyModel;
import com.melvatia.xdsbusiness.utils.KeyboardUtil;
import com.melvatia.xdsbusiness.view.RemindDialog;

public class VerifyFragment extends Fragment {
	
	private View rootView;
	@ViewInject(R.id.iv_clear)
	private ImageView ivClear;
	@ViewInject(R.id.et_xds_code)
	private EditText etXdsCode;
	@ViewInject(R.id.rl_top_bar_back)
	private RelativeLayout rlTopbarBack;
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.tv_scan_history)
	private TextView tvScanHistory;
	@ViewInject(R.id.ll_scan_qr_code)
	private LinearLayout llScan;
	private ProgressDialog progressDialog;
	private VerifyModel verifyModel;
	private VerifyResult verifyResult;

	/**
	 * Remembers the code sent by the last verify() so handleVerifyResult can pass it to goConsume;
	 * the server result itself is used only for title, pubTime and value.
	 */
	private String currentVerifyCode = "";
	
	/**
	 * Request codes that let onActivityResult tell scanner results apart from consume screen
	 * results.
	 */
	private static final int REQUEST_SCAN = 1;
	private static final int REQUEST_CONSUME = 2;
	
	public static final String TAG = "VerifyFragment";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
			rootView = inflater.inflate(R.layout.fragment_verify, container, false);
			ViewUtils.inject(this, rootView);
			verifyModel = new VerifyModel(getActivity(), this);
			initial();
		}
        return rootView;
	}
    
    private void initial() {
    	initialView();
    	initialKeyBoard();
    }
    
    private void initialView() {
    	rlTopbarBack.setVisibility(View.GONE);
    	progressDialog = new ProgressDialog(getActivity());
    	progressDialog.setMessage(getResources().getString(R.string.is_verifying));
    }
    
    private void initialKeyBoard() {
    	// The keyboard is bound to the code field and shown as soon as the view is first built.
    	KeyboardUtil keyboardUtil = new KeyboardUtil(getActivity(), this, rootView, etXdsCode);
    	keyboardUtil.showKeyboard();
    	// Returning true consumes every touch, so the EditText's own touch handling (focus, cursor
    	// moves, opening the system soft keyboard) never runs.
    	etXdsCode.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }
    
    @OnClick({R.id.iv_clear, R.id.ll_scan_qr_code, R.id.tv_scan_history, R.id.btn_submit})  
    public void click(View v) {  
        switch (v.getId()) {
        	case R.id.iv_clear:
        		clearET();
        		break;
            
        	case R.id.ll_scan_qr_code:
        		goScan();
        		break;
        		
        	case R.id.tv_scan_history:
        		goVerifyHistory();
        		break;
        		
			default:
				break;
        }  
    }
    
    private void clearET() {
    	etXdsCode.setText("");
    }
    
    private void goScan() {
        Intent intent = new Intent();  
        intent.setClass(getActivity(), MipcaActivityCapture.class);  
        // With CLEAR_TOP, an existing capture activity in the task is brought forward and any
        // activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        startActivityForResult(intent, REQUEST_SCAN);
    }
    
    public void verify(String xdsCode) {
    	if (progressDialog != null) {
    		progressDialog.show();
    	}
    	// The code is recorded before the model call so the later result is paired with this code.
    	currentVerifyCode = xdsCode;
		verifyModel.verify(xdsCode);
	}
    
    public void handleVerifyResult(boolean getDataSucceed, BaseResult vResult) {
    	if (progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}
    	boolean couldConsume = false;
    	// A status outside "0" to "4" leaves couldConsume false and remindStrId at -1, and that
    	// value is then passed to showRemindDialog.
    	int remindStrId = - 1; 
    	
    	if (!getDataSucceed) {
			remindStrId = R.string.not_xds_code;
    	} else {
    		// A successful result is cast to VerifyResult, so a success must carry that type.
    		verifyResult = (VerifyResult)vResult;
    		// Only status "1" leads to consumption; for example, "2" shows the expired message and
    		// "3" the refunding one.
    		if (verifyResult.getResult().getStatus().equals("0")) {
        		remindStrId = R.string.bill_status_consumed;
        	} else if (verifyResult.getResult().getStatus().equals("2")) {
        		remindStrId = R.string.bill_status_expired;
        	} else if (verifyResult.getResult().getStatus().equals("4")) {
        		remindStrId = R.string.bill_status_refunded;
        	} else if (verifyResult.getResult().getStatus().equals("3")) {
        		remindStrId = R.string.bill_status_refunding;
        	} else if (verifyResult.getResult().getStatus().equals("1")) {
        		couldConsume = true;
        	}
    	}
    	if (couldConsume) {
    		goConsume(currentVerifyCode);
    	} else {
    		showRemindDialog(remindStrId);
    	}
    }
    
	private void showRemindDialog(int messageStrId) {
		final RemindDialog dialog = new RemindDialog(getActivity(), 
				R.string.important_remind, messageStrId, -1, R.string.submit);
		// Only the positive button acts, and it just closes the dialog; the negative callback does
		// nothing.
		dialog.setOnButtonClickListener(new RemindDialog.OnButtonClickListener() {
			@Override
			public void onPositiveClick() {
				dialog.dismiss();
			}
			@Override
			public void onNegativeClick() {
			}
		});
		dialog.show();
    }
    
	
    private void goConsume(String xdsCode) {
    	// An empty code opens nothing. The extras come from the last stored verifyResult, so this
    	// must follow a successful handleVerifyResult.
    	if (!TextUtils.isEmpty(xdsCode)) {
    		Intent intent = new Intent();
    		intent.setClass(getActivity(), ConsumeActivity.class);
    		intent.putExtra("xdsCode", xdsCode);
    		intent.putExtra("title", verifyResult.getResult().getTitle());
    		intent.putExtra("pubTime", verifyResult.getResult().getPubTime());
    		intent.putExtra("value", verifyResult.getResult().getValue());
    		startActivityForResult(intent, REQUEST_CONSUME);
    	}
    }
    
    private void goVerifyHistory() {
    	Intent intent = new Intent(getActivity(), VerifyHistoryActivity.class);
		startActivity(intent);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_SCAN:
    			if (resultCode == Activity.RESULT_OK) {
		            // The scanner returns the code under "result", and it takes the same verify()
		            // path as a typed code.
		            String bid = data.getStringExtra("result");
		            verify(bid);
    			}
    			break;
    			
			case REQUEST_CONSUME:
    			// ConsumeActivity answers RESULT_GO_VERIFY_HISTORY when the user chooses to see the history.
    			if(resultCode == ConsumeActivity.RESULT_GO_VERIFY_HISTORY) {
    				goVerifyHistory();
    			}
    			break;
			
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
}
