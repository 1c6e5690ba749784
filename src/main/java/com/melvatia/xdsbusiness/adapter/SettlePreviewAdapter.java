/*
 * List adapter that draws each verified bill as one row: its code, its title, its settlement price
 * converted from cents to yuan by PriceUtils, and a shortened timestamp. Rows are recycled through
 * a ViewHolder kept in the view's tag, so the view lookups run only when a row is first inflated.
 */
package com.melvatia.xdsbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.utils.PriceUtils;

import java.util.List;

/**
 * 结算预览中选中的快学券：券号、消费项目、结算价（元）和消费时间
 */
public class SettlePreviewAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * The wildcard type lets a list of SettleDetailResult's Bill subclass be passed in directly;
     * the adapter only reads from the list.
     */
    private List<? extends VerifiedBill> bills;

    public SettlePreviewAdapter(Activity activity, List<? extends VerifiedBill> bills)
    {
        super();

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.bills = bills;
    }

    @Override
    public int getCount()
    {
        return bills.size();
    }

    @Override
    public Object getItem(int position)
    {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a row is inflated, its four
        // text views are looked up once, and they are kept in the tag.
        if (convertView == null)
        {
            // Passing parent with attachToRoot set to false applies the parent's layout params
            // without adding the row; the ListView adds it itself.
            convertView = inflater.inflate(R.layout.lv_item_settle_preview, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tvXdsCode = (TextView) convertView.findViewById(R.id.tv_xds_code);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is set again each time, because a recycled row still shows the previous
        // bill.
        VerifiedBill bill = bills.get(position);
        viewHolder.tvXdsCode.setText(bill.getBid());
        viewHolder.tvTitle.setText("消费项目: " + bill.getTitle());
        viewHolder.tvValue.setText("结: " + PriceUtils.cent2Yuan(bill.getConValue()) + "元");
        viewHolder.tvTime.setText(trimTime(bill.getTime()));

        return convertView;
    }

    /**
     * 保留前 19 位，如 "2015-03-01 12:30:45.0" 变为 "2015-03-01 12:30:45"
     */
    private String trimTime(String originalTime)
    {
        // A null string, or one of 19 characters or fewer, is returned unchanged.
        return (originalTime != null && originalTime.length() > 19) ? originalTime.substring(0, 19) : originalTime;
    }

    static class ViewHolder
    {
        TextView tvXdsCode;
        TextView tvTitle;
        TextView tvValue;
        TextView tvTime;
    }
}
