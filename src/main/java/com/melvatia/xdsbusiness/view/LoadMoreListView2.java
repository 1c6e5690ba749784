/*
 * A ListView with a footer that asks a listener for the next page when the user drags upward while
 * the last row is shown. onTouchEvent records the drag direction and onScroll checks for the end
 * of the list. loadMore then switches the footer to a progress bar and calls
 * OnLoadMoreListener.onLoadMore. isLoading blocks further requests until the owner calls
 * loadCompleted. isLoadable, turned on by setting a listener, gates both the touch tracking and
 * the end check.
 */
package com.melvatia.xdsbusiness.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;

/**
 * 列表分页加载组件
 */
public class LoadMoreListView2 extends ListView implements
        android.widget.AbsListView.OnScrollListener {
    public static final String TAG = "LoadMoreListView";
    /**
     * Set on ACTION_MOVE when the finger is above where it went down, and cleared by each load, so
     * every new page needs a fresh upward drag.
     */
    private boolean isTouchDirectionUp = false;
    private LinearLayout llFootView;
    private LayoutInflater inflater;
    private TextView tvLoadMore;
    private ProgressBar pbLoading;
    private int lastVisibleItem;
    /**
     * Stays off until a listener is set; setLoadable lets the owner switch paging on or off later.
     */
    private boolean isLoadable = false;
    private boolean isLoading = false;
    private OnLoadMoreListener onLoadMoreListener;
    private int startY;

    public interface OnLoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();

        void onLoadNew();
    }

    public LoadMoreListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
    }

    public LoadMoreListView2(Context context) {
        super(context);
        initial(context);
    }

    @SuppressLint("InflateParams")
    private void initial(Context context) {
        setOnScrollListener(this);
        inflater = LayoutInflater.from(context);
        llFootView = (LinearLayout) inflater.inflate(
                R.layout.foot_load_more_listview, null);
        addFooterView(llFootView);
        tvLoadMore = (TextView) llFootView.findViewById(R.id.tv_lv_foot);
        pbLoading = (ProgressBar) llFootView.findViewById(R.id.pb_lv_foot);
        isLoading = false;
        changeFootViewByState();
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisiableItem,
                         int visibleItemCount, int totalItemCount) {
        if (isLoadable) {
            // The footer counts as an item, so the check passes once the footer row is visible:
            // first 10 and visible 5 give last 14, which equals a total of 15 minus 1.
            lastVisibleItem = firstVisiableItem + visibleItemCount - 1;
            if (lastVisibleItem == totalItemCount - 1 && isTouchDirectionUp
                    && !isLoading) {
                isLoading = true;
                loadMore();
            }

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollstate) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLoadable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) ev.getY();
                    // A negative difference means the finger moved up the screen, which scrolls
                    // the list toward its end.
                    isTouchDirectionUp = (tempY - startY) < 0;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 加载 更多
     */
    public void loadMore() {
        // Runs from onScroll or directly from the owner. isLoading stays true until loadCompleted,
        // so onScroll makes no second request in the meantime.
        isLoading = true;
        changeFootViewByState();
        isTouchDirectionUp = false;
        doLoadMore();
    }

    /**
     * 加载最新
     */
    public void loadNew() {
        isLoading = true;
        changeFootViewByState();
        isTouchDirectionUp = false;
        doLoadNew();
    }


    /**
     * 設置是否可以加載更多
     */
    public void setLoadable(boolean loadable) {
        isLoadable = loadable;
    }


    private void doLoadMore() {
        if (null != onLoadMoreListener) {
            onLoadMoreListener.onLoadMore();
        }

    }

    private void doLoadNew() {
        if (null != onLoadMoreListener) {
            onLoadMoreListener.onLoadNew();
            // Paging is re-enabled only when a listener actually received the refresh request.
            isLoadable = true;
        }

    }

    /**
     * 加载状态改变时改变“加载更多”view
     */
    private void changeFootViewByState() {
        if (isLoading) {
            pbLoading.setVisibility(View.VISIBLE);
            tvLoadMore.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvLoadMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The owner calls this after each onLoadMore or onLoadNew finishes. Without it the footer
     * keeps spinning and no further page is ever requested.
     */
    public void loadCompleted() {
        isLoading = false;
        changeFootViewByState();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        isLoadable = true;
    }

}
