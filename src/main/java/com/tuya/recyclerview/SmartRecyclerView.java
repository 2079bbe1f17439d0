package com.tuya.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose item taps and long presses reach a listener with the row's position. It
 * pages too: while it has more, its load-more row ends a SmartAdapter's list, and reaching the
 * bottom asks the load-more listener once for the next page, until hasMore is set again.
 */
public class SmartRecyclerView extends RecyclerView {

    public SmartRecyclerView(Context context) {
        super(context);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        ItemClickSupport.addTo(this).setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(ItemClickSupport.OnItemLongClickListener listener) {
        ItemClickSupport.addTo(this).setOnItemLongClickListener(listener);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private View loadMoreView;
    private boolean hasMore;
    /** Set when the listener was asked for a page; setHasMore answers it. */
    private boolean loading;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setCustomLoadMoreView(int layoutId) {
        setCustomLoadMoreView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setCustomLoadMoreView(View view) {
        loadMoreView = view;
        showLoadMore();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        showLoadMore();
    }

    /** True when the list can't scroll further down. */
    public boolean isBottomReached() {
        return !canScrollVertically(1);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        showLoadMore();
    }

    private void showLoadMore() {
        if (getAdapter() instanceof SmartAdapter) {
            ((SmartAdapter<?>) getAdapter()).setLoadMoreView(hasMore ? loadMoreView : null);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (hasMore && !loading && onLoadMoreListener != null && isBottomReached()) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
