/*
 * Binds search results to VerifiedBill rows showing the code, title, settle and sale amounts,
 * time, and either a status label or a check mark. Bills with status "0" to "3" are read-only and
 * show their label. Any other status shows a check mark that flips the bill's own checked flag, so
 * the selection is stored on the shared bill objects, not in the adapter. Visibility and listeners
 * carry over on recycled rows, so each bind resets them.
 */
package com.melvatia.xdsbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.utils.PriceUtils;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    
    /**
     * Held by reference; tapping a row changes the VerifiedBill objects in this list.
     */
    private List<VerifiedBill> bills;
    
    public SearchResultAdapter(Activity activity, List<VerifiedBill> bills)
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_verified_bill, parent, false);
            
            viewHolder = new ViewHolder();
            viewHolder.rlBillBar = (RelativeLayout) convertView.findViewById(R.id.rl_bill_bar);
            viewHolder.tvXdsCode = (TextView) convertView.findViewById(R.id.tv_xds_code);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_checked);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VerifiedBill bill = bills.get(position);
        
        viewHolder.tvXdsCode.setText(bill.getBid());
        viewHolder.tvTitle.setText("消费项目: " + bill.getTitle());
        // Settle amount from getConValue and sale amount from getXdsValue, both passed through
        // cent2Yuan.
        viewHolder.tvValue.setText("结: " + PriceUtils.cent2Yuan(bill.getConValue()) + "元         售: "
                + PriceUtils.cent2Yuan(bill.getXdsValue()) + "元");
        viewHolder.tvTime.setText(trimTime(bill.getTime()));
        // Only visible for bills that reach the selectable branch, which sets this image again.
        viewHolder.ivCheck.setImageResource(bill.isChecked() ? R.drawable.select_on : R.drawable.select_off);
        
        // Read-only defaults; the selectable branch below reverses both.
        viewHolder.ivCheck.setVisibility(View.GONE);
        viewHolder.tvStatus.setVisibility(View.VISIBLE);
        // A recycled row may hold an earlier bill's click listener, so it is cleared here.
        viewHolder.rlBillBar.setOnClickListener(null);
        // Statuses "0" to "3" map to fixed labels.
        if (bill.getStatus().equals("0"))
        {
            viewHolder.tvStatus.setText(R.string.bill_to_review);
        }
        else if (bill.getStatus().equals("1"))
        {
            viewHolder.tvStatus.setText(R.string.bill_reviewed);
        }
        else if (bill.getStatus().equals("2"))
        {
            viewHolder.tvStatus.setText(R.string.bill_paid);
        }
        else if (bill.getStatus().equals("3"))
        {
            viewHolder.tvStatus.setText(R.string.bill_reviewing);
        }
        else
        {
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setVisibility(View.GONE);
            
            // viewHolder is not final, so a final copy is captured for the listener.
            final ViewHolder holderCopy = viewHolder;
            viewHolder.ivCheck.setImageResource(bill.isChecked() ? R.drawable.select_on : R.drawable.select_off);
            viewHolder.rlBillBar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flips the flag and the icon together, e.g. an unchecked bill becomes checked
                    // and shows select_on. Only this row changes, so notifyDataSetChanged is not
                    // called.
                    bill.setChecked(!bill.isChecked());
                    holderCopy.ivCheck.setImageResource(bill.isChecked() ? R.drawable.select_on : R.drawable.select_off);
                }
            });
        }

        return convertView;
    }

    private String trimTime(String originalTime)
    {
        // Keeps the first 19 characters; shorter strings pass through unchanged.
        return (originalTime.length() > 19) ? originalTime.substring(0, 19) : originalTime;
    }
    
    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder
    {
        RelativeLayout rlBillBar;
        TextView tvXdsCode;
        TextView tvTime;
        TextView tvTitle;
        TextView tvValue;
        ImageView ivCheck;
        TextView tvStatus;
    }
    
}
