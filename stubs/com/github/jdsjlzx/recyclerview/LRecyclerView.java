package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Stand-in for LRecyclerView, which is not served here. A RecyclerView that calls onRefresh when
 * it is dragged down while at its top, and onLoadMore when it scrolls to its last row, unless no
 * more was said or a load is under way. The look setters keep their values and draw nothing.
 */
public class LRecyclerView extends RecyclerView {
    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;

    int refreshProgressStyle;
    int loadingMoreProgressStyle;
    int arrowImageResId;
    int[] headerViewColors;
    int[] footerViewColors;
    String[] footerViewHints;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends the refresh (and any load) under way. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
    }

    /** Ends the load under way; true stops further loads until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null && !refreshing
                && e.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density
                && !canScrollVertically(-1)) {
            refreshing = true;
            noMore = false;
            refreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        if (dy > 0 && loadMoreListener != null && !noMore && !loadingMore && !refreshing
                && layoutManager instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        arrowImageResId = resId;
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        headerViewColors = new int[]{indicatorColor, hintColor, backgroundColor};
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerViewColors = new int[]{indicatorColor, hintColor, backgroundColor};
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        footerViewHints = new String[]{loading, noMore, noNetwork};
    }
}
