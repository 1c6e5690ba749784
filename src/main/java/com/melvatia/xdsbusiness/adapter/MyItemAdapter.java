/*
 * Binds a list of MyItemsResult.Item to rows showing a cover image, title, listing and delisting
 * times, price and an on/off status. Rows are recycled through a ViewHolder kept in the row's tag,
 * so every field set in getView is set again on each bind. The image view's own tag separately
 * records which URL the row is waiting for. The two status colors are resolved once in the
 * constructor and reused for every row.
 */
package com.melvatia.xdsbusiness.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.MyItemsResult;
import com.melvatia.xdsbusiness.task.GetImageTask;
import com.melvatia.xdsbusiness.utils.PriceUtils;

import java.util.List;

public class MyItemAdapter extends BaseAdapter
{
    /**
     * Kept because GetImageTask is constructed with an Activity.
     */
    private Activity activity;

    private LayoutInflater inflater;

    /**
     * Same list instance the caller holds; changes show only after notifyDataSetChanged.
     */
    private List<MyItemsResult.Item> items;
    
    private int colorGray;
    /**
     * Resolved once here instead of on every bind.
     */
    private int colorGreen;

    /*------------------------------------------ life cycle ------------------------------------*/

    public MyItemAdapter(Activity activity, List<MyItemsResult.Item> items)
    {
        super();

        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        
        Resources resources = activity.getResources();
        colorGray = resources.getColor(R.color.normal_gray);
        colorGreen = resources.getColor(R.color.standard_green);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.lv_item_my_items, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_course_title);
            viewHolder.tvPubTime = (TextView) convertView.findViewById(R.id.tv_pub_time);
            viewHolder.tvExpireTime = (TextView) convertView.findViewById(R.id.tv_expire_time);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        MyItemsResult.Item item = items.get(position);
        // The image loads asynchronously; setImage puts the placeholder back first and drops a load
        // that finishes after the row was reused for another item.
        setImage(viewHolder.ivCourse, item);
        viewHolder.tvTitle.setText(item.getTitle());
        // trimTime keeps at most 16 characters, e.g. a 19-character value loses its last three
        // characters and a 10-character one is kept whole.
        viewHolder.tvPubTime.setText("上架时间: " + trimTime(item.getPubTime()));
        viewHolder.tvExpireTime.setText("下架时间: " + trimTime(item.getExpireTime()));
        viewHolder.tvValue.setText(PriceUtils.cent2Yuan(item.getValue()) + "元");
        
        // -1 means no known status. Any value other than "1" or "0" hides the label, which also
        // clears a label left over from a recycled row.
        int itemStatusStrId = -1;
        int itemStatusColor = -1;
        if (item.getStatus().equals("1"))
        {
            itemStatusStrId = R.string.item_on;
            itemStatusColor = colorGreen;
        }
        else if (item.getStatus().equals("0"))
        {
            itemStatusStrId = R.string.item_off;
            itemStatusColor = colorGray;
        }
        if (itemStatusStrId != -1 && itemStatusColor != -1)
        {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setTextColor(itemStatusColor);
            viewHolder.tvStatus.setText(itemStatusStrId);
        }
        else
            viewHolder.tvStatus.setVisibility(View.GONE);

        return convertView;
    }
    
    /**
     * The placeholder and a null tag are set first so a reused row never shows the previous item's
     * picture. Only the first entry of getImgUrl is used, and a null anywhere along that chain
     * keeps the placeholder.
     */
    private void setImage(final ImageView ivCourse, MyItemsResult.Item item)
    {
        ivCourse.setImageResource(R.drawable.default_pic);
        ivCourse.setTag(null);
        if (item != null && item.getImgUrl() != null && item.getImgUrl().size() != 0 && item.getImgUrl().get(0) != null
                && item.getImgUrl().get(0).getUrl() != null)
        {
            // The tag marks which item's image the row is waiting for.
            final String imgUrl = item.getImgUrl().get(0).getUrl();
            ivCourse.setTag(imgUrl);
            GetImageTask getImageTask = new GetImageTask(activity)
            {
                @Override
                public void handleResult(boolean getDataSucceed, Bitmap bmp)
                {
                    // The bitmap is applied only if the row still waits for this URL; a failed
                    // load leaves the placeholder.
                    if (getDataSucceed && imgUrl.equals(ivCourse.getTag()))
                    {
                        ivCourse.setImageBitmap(bmp);
                    }
                }
            };
            getImageTask.getImage(imgUrl, GetImageTask.SCALE_MIDDLE);
        }
    }
    
    private String trimTime(String originalTime)
    {
        // Strings of 16 characters or fewer come back unchanged.
        return (originalTime.length() > 16) ? originalTime.substring(0, 16) : originalTime;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder
    {
        ImageView ivCourse;
        TextView tvTitle;
        TextView tvPubTime;
        TextView tvExpireTime;
        TextView tvValue;
        TextView tvStatus;
    }

}
