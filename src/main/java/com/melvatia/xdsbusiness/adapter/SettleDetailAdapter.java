/*
 * Reuses SettlePreviewAdapter without changes for the bills of a settlement detail, so both
 * screens draw identical rows.
 */
package com.melvatia.xdsbusiness.adapter;

import android.app.Activity;

import com.melvatia.xdsbusiness.bean.SettleDetailResult.SettleDetail.Bill;

import java.util.List;

/**
 * 结算详情中的快学券，行与结算预览相同
 */
public class SettleDetailAdapter extends SettlePreviewAdapter
{
    public SettleDetailAdapter(Activity activity, List<Bill> bills)
    {
        super(activity, bills);
    }
}
