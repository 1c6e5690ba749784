/*
 * Renders the verify history as one list row per day, with that day's bills drawn as child views
 * stacked inside the row. getView reuses each row shell through a ViewHolder kept in the view tag,
 * then calls setBills, which clears the row's bill container and inflates a new view for every
 * bill on each bind. A bill's conValue and status decide whether it shows a status text, nothing
 * at all, or a check image. Tapping the check image flips the checked flag on the VerifiedBill
 * bean itself, so the selection lives in the shared list rather than in the views and survives
 * rebinds.
 */
package com.melvatia.xdsbusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.bean.VerifyHistoryResult;
import com.melvatia.xdsbusiness.utils.PriceUtils;

import java.util.List;

public class VerifyHistoryAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Held by reference and never copied, so getCount and getView always read the caller's current
	 * list contents.
	 */
	private List<VerifyHistoryResult.VerifiedBillsADay> verifiedADaysList;
	
	
	public VerifyHistoryAdapter(Activity activity, List<VerifyHistoryResult.VerifiedBillsADay> verifiedADaysList) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.verifiedADaysList = verifiedADaysList;
	}
	
	@Override
	public int getCount() {
		return verifiedADaysList.size();
	}

	@Override
	public Object getItem(int index) {
		return verifiedADaysList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view; a recycled row gets its holder
        // back from the tag instead of repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_verified_history, parent, false);
            holder = new ViewHolder();
            holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            holder.llBillSet = (LinearLayout)convertView.findViewById(R.id.ll_bill_set);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        VerifyHistoryResult.VerifiedBillsADay verifiedADay = verifiedADaysList.get(position);
        // Builds the header from the day's time, the word 消费, the count string and the counter
        // word 张, all concatenated as they come from the bean.
        holder.tvTime.setText(verifiedADay.getConsumetime() + " 消费" + verifiedADay.getNum() + "张");
        setBills(holder.llBillSet, verifiedADay.getBillSet());
        return convertView;
	}
	
    static class ViewHolder {
        TextView tvTime;
        LinearLayout llBillSet;
    }
	
	private void setBills(LinearLayout llBillSet, List<VerifiedBill> billSet) {
		// A recycled row still holds the previous day's bill views, so they are removed first;
		// without this, bills would pile up across binds.
		llBillSet.removeAllViews();
		if (billSet == null || billSet.size() == 0) {
			return;
		}
		for (final VerifiedBill bill : billSet) {
            // The view is inflated with attachToRoot false and added explicitly at the end of the
            // loop, after every field and listener has been set.
            View itemView = inflater.inflate(R.layout.item_verified_bill, llBillSet, false);
            final TextView tvXdsCode = (TextView)itemView.findViewById(R.id.tv_xds_code);
            TextView tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            TextView tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            TextView tvValue = (TextView)itemView.findViewById(R.id.tv_value);
            final ImageView ivCheck = (ImageView)itemView.findViewById(R.id.iv_checked);
            final TextView tvStatus = (TextView)itemView.findViewById(R.id.tv_status);
            tvXdsCode.setText(bill.getBid());
            tvTitle.setText("消费项目: " + bill.getTitle());
            tvValue.setText("结: " + PriceUtils.cent2Yuan(bill.getConValue()) + "元");
            tvTime.setText(trimTime(bill.getTime()));
            
            // These defaults are reset for every bill, so each branch below only has to change
            // what differs.
            ivCheck.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            
            // A zero conValue is checked before status and wins over it, hiding both the status
            // text and the check image whatever the status is.
            if (bill.getConValue().equals("0")) {
            	ivCheck.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
            } else if (bill.getStatus().equals("0")) {
            	tvStatus.setText(R.string.bill_to_review);
            } else if (bill.getStatus().equals("1")) {
            	tvStatus.setText(R.string.bill_reviewed);
            } else if (bill.getStatus().equals("2")) {
            	tvStatus.setText(R.string.bill_paid);
            } else if (bill.getStatus().equals("3")) {
            	tvStatus.setText(R.string.bill_reviewing);
            } else {
            	ivCheck.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                ivCheck.setImageResource(bill.isChecked() ? R.drawable.select_on : R.drawable.select_off);
            	itemView.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Only the bean and this one image are updated; the adapter is not
    					// notified, and the next bind redraws the image from bean.isChecked().
    					bill.setChecked(!bill.isChecked());
    		            ivCheck.setImageResource(bill.isChecked() ? R.drawable.select_on : R.drawable.select_off);
    				}
            	});
            }
            llBillSet.addView(itemView);
		}
    }
    
    /**
     * For input longer than 19 characters this keeps characters 11 to 18; for example "yyyy-MM-dd
     * HH:mm:ss.S" yields "HH:mm:ss". Input of 19 characters or fewer is returned unchanged, and
     * the argument must be non-null.
     */
    private String trimTime(String originalTime) {
    	return originalTime.length() > 19 ? originalTime.substring(11, 19) : originalTime;
    }
}
