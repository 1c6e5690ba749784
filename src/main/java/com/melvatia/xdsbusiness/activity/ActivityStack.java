/*
 * Keeps one shared list of activities, newest first, so the current top activity can be looked up
 * from anywhere. Callers reach it through getInstance, which creates the single instance on first
 * use.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 
 * @ClassName: ActivityStack
 * @Description: 获得栈顶的Activity
 */
public class ActivityStack {
	public static final String TAG = "ActivityStack";

	public static final int MARK_MAIN = 0; // 首页
	public static final int MARK_NEWS = 1; // 消息中心

	private LinkedList<Activity> activityList = new LinkedList<Activity>();
	private static ActivityStack stack;

	public static ActivityStack getInstance() {
		if (stack == null) {
			stack = new ActivityStack();
		}
		return stack;
	}

	private ActivityStack() {

	}

	public void addActivity(Activity activity) {
		// Inserting at index 0 keeps the newest activity first, which is what getTopActivity reads
		// through peekFirst; that returns null when the list is empty.
		activityList.add(0, activity);
	}

	public void removeActivity(Activity activity) {
		if (activityList.contains(activity))
			activityList.remove(activity);
	}

	public Activity getTopActivity() {
		return activityList.peekFirst();
	}

	public void clear() {
		if (activityList.size() > 0) {
			activityList.clear();
		}
	}

}
