package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal list into pages of its width: scrolling snaps to a page, and the page shown is
 * told to the listener.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private onPageChangeListener mListener;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mListener != null && view.getWidth() > 0) {
                    mListener.onPageChange(view.computeHorizontalScrollOffset() / view.getWidth());
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mListener = listener;
    }

    public int getPageCount() {
        if (mRecyclerView == null || mRecyclerView.getWidth() == 0) {
            return 0;
        }
        int width = mRecyclerView.getWidth();
        return (mRecyclerView.computeHorizontalScrollRange() + width - 1) / width;
    }
}
