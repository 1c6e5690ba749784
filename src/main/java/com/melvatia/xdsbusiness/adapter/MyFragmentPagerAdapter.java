/*
 * Backs the main ViewPager with a list of fragments that the caller supplies. A page's position is
 * its list index, and the page count is the list size.
 */
package com.melvatia.xdsbusiness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面 ViewPager 的 fragment 适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The list is kept by reference, so the caller's list is the source of the pages.
	 */
	private List<Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
