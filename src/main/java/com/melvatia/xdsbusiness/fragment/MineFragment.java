/*
 * Builds the "mine" tab, which shows the logged-in account name and the service phone number, and
 * routes four row clicks to the items, settlement and settings screens or to the phone dialer. The
 * root view is inflated and injected once and cached in rootView. Later onCreateView calls detach
 * it from its old parent and return it again, so initialView runs only once per fragment instance.
 * xUtils ViewUtils.inject fills the @ViewInject fields and binds the @OnClick ids to click.
 */
package com.melvatia.xdsbusiness.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.activity.MyItemsActivity;
import com.melvatia.xdsbusiness.activity.MySettleActivity;
import com.melvatia.xdsbusiness.activity.SettingActivity;
import com.melvatia.xdsbusiness.sharedpreferences.UserinfoKeeper;

public class MineFragment extends Fragment {
    
	private View rootView;
	
	@ViewInject(R.id.rl_top_bar_back)
	private RelativeLayout rlBack;
	@ViewInject(R.id.tv_top_bar_title)
	private TextView tvTopBarTitle;
	@ViewInject(R.id.tv_account)
	private TextView tvAccount;
	@ViewInject(R.id.tv_service_phone)
	private TextView tvServicePhone;
	
	private String phoneNum;
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is removed from its previous
		// container before being returned for reattachment.
		if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
			rootView = inflater.inflate(R.layout.fragment_mine, container, false);
			// Injection must come before initialView, because the annotated fields stay null until
			// inject fills them.
			ViewUtils.inject(this, rootView);
			initialView();
		}
        return rootView;
	}
    
    private void initialView() {
    	rlBack.setVisibility(View.GONE);
    	tvTopBarTitle.setText(R.string.mine);
    	
    	String account = UserinfoKeeper.getLoginName(getActivity());
    	tvAccount.setText("帐号: " + account);
    	
    	// Kept in a field so that call() dials the same number that is displayed.
    	phoneNum = getResources().getString(R.string.service_phone);
    	tvServicePhone.setText("学点啥服务电话: " + phoneNum);
    }
    
    @OnClick({R.id.rl_project, R.id.rl_payment, R.id.rl_setting, R.id.rl_phone_bar})
    public void click(View v) {
    	switch (v.getId()) {
			case R.id.rl_project:
				goItems();
				break;
				
			case R.id.rl_payment:
				goPayment();
				break;
			
			case R.id.rl_setting:
				goSetting();
				break;
				
			case R.id.rl_phone_bar:
				call();
				break;
				
			default:
				break;
		}
    }
    
	private void goItems() {
		Intent intent = new Intent(getActivity(), MyItemsActivity.class);
		startActivity(intent);
	}
    
	private void goSetting() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}
	
	private void goPayment() {
		Intent intent = new Intent(getActivity(), MySettleActivity.class);
		startActivity(intent);
	}
	
    private void call() {
    	// Dials only when the number has at least 8 characters. ACTION_DIAL opens the dialer with
    	// the number filled in and does not place the call, so no call permission is needed.
    	if (phoneNum != null && phoneNum.length() >= 8) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
			startActivity(intent);
    	}
    }
}
