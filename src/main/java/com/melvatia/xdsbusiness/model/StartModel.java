/*
 * Waits SPLASH_TIME milliseconds (1.5 s) on a background thread, then sends StartActivity to login
 * or to main depending on whether an access token is stored.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.StartActivity;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;

public class StartModel {
	public static final int SPLASH_TIME=1500;
	private Context context;
	/**
	 * Ensures only the first navigation call has any effect.
	 */
	private boolean hasGoneNext=false;
	
	public StartModel(Context context){
		this.context=context;
	}
	
	public void initial(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(SPLASH_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(null==AccessTokenKeeper.getAccessToken(context)){
					goLogin();
				}else{
					goMain();
				}
			}
		}).start();
	}
	
	private void goMain(){
		if(!hasGoneNext){
			hasGoneNext=true;
			if(context instanceof StartActivity){
				((StartActivity) context).goMain();
			}
		}
	}
	
	private void goLogin(){
		if(!hasGoneNext){
			hasGoneNext=true;
			if(context instanceof StartActivity){
				((StartActivity) context).goLogin();
			}
		}
	}
}
