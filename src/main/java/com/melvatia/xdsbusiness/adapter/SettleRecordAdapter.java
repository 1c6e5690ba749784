/*
 * Binds settlement records to rows showing the application time cut to its first 10 characters,
 * the amount in yuan, and a colored status. Each of the four MySettleResult status constants
 * selects a label and a color: orange for to-review, reviewed and reviewing, green for paid. Rows
 * are recycled through a ViewHolder kept in the row's tag.
 */
package com.melvatia.xdsbusiness.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.MySettleResult;
import com.melvatia.xdsbusiness.utils.PriceUtils;

import java.util.List;

public class SettleRecordAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * Held by reference; the caller's changes appear after notifyDataSetChanged.
     */
    private List<MySettleResult.MySettle.Account> accounts;

    /**
     * Both colors are resolved once in the constructor and reused on every bind.
     */
    private int colorOrange;
    private int colorGreen;

    /*------------------------------------------ life cycle ------------------------------------*/

    public SettleRecordAdapter(Activity activity, List<MySettleResult.MySettle.Account> accounts)
    {
        super();

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.accounts = accounts;

        Resources resources = activity.getResources();
        colorOrange = resources.getColor(R.color.orange);
        colorGreen = resources.getColor(R.color.standard_green);
    }

    @Override
    public int getCount()
    {
        return accounts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.lv_item_settle_record, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MySettleResult.MySettle.Account account = accounts.get(position);

        viewHolder.tvTime.setText(trimTime(account.getAppTime()));
        viewHolder.tvValue.setText(PriceUtils.cent2Yuan(account.getValue()) + "元");

        // -1 means no status constant matched.
        int statusStrId = -1;
        int statusColor = -1;
        if (account.getStatus().equals(MySettleResult.STATUS_TO_REVIEW))
        {
            statusStrId = R.string.account_to_review;
            statusColor = colorOrange;
        }
        else if (account.getStatus().equals(MySettleResult.STATUS_REVIEWED))
        {
            statusStrId = R.string.account_reviewed;
            statusColor = colorOrange;
        }
        else if (account.getStatus().equals(MySettleResult.STATUS_PAID))
        {
            statusStrId = R.string.account_paid;
            statusColor = colorGreen;
        }
        else if (account.getStatus().equals(MySettleResult.STATUS_REVIEWING))
        {
            statusStrId = R.string.account_reviewing;
            statusColor = colorOrange;
        }
        // Label and color are only ever set together, and only for a matched status.
        if (statusStrId != -1 && statusColor != -1)
        {
            viewHolder.tvStatus.setTextColor(statusColor);
            viewHolder.tvStatus.setText(statusStrId);
        }

        return convertView;
    }

    private String trimTime(String originalTime)
    {
        // Longer strings keep their first 10 characters, e.g. a 19-character time becomes 10
        // characters; shorter ones are returned as they are.
        return (originalTime.length() > 10) ? originalTime.substring(0, 10) : originalTime;
    }

    /**
     * Holds the three text views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder
    {
        TextView  tvTime;
        TextView  tvValue;
        TextView  tvStatus;
    }
}
