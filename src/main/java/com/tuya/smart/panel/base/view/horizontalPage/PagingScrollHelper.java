/*
 * Gives a RecyclerView a fling listener and a scroll listener, and both snap the horizontal scroll
 * offset to a whole multiple of the view's width. A fling picks the next or previous page by its
 * direction. When scrolling goes idle, the offset is rounded to the nearest page; the view either
 * scrolls there or, once aligned or at an end, reports that page to the listener. getPageCount
 * divides the scroll range by the width.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import androidx.annotation.NonNull;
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
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int width = mRecyclerView.getWidth();
                // Before layout the width is 0; returning false lets the default fling run instead
                // of dividing by zero.
                if (width <= 0) {
                    return false;
                }
                int offset = mRecyclerView.computeHorizontalScrollOffset();
                // Example: width 1000 and offset 2300. A positive velocity goes to page 3, a
                // negative one to page 2, and zero velocity rounds (2300 + 500) / 1000 = 2.
                int page = velocityX > 0 ? offset / width + 1 : velocityX < 0 ? offset / width : (offset + width / 2) / width;
                mRecyclerView.smoothScrollBy(page * width - offset, 0);
                // Returning true marks the fling as handled, so RecyclerView does not run its own
                // fling on top of the snap scroll.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                int width = view.getWidth();
                if (newState != RecyclerView.SCROLL_STATE_IDLE || width <= 0) {
                    return;
                }
                int offset = view.computeHorizontalScrollOffset();
                // Rounds to the nearest page: offset 1600 with width 1000 gives page 2 and dx 400.
                int page = (offset + width / 2) / width;
                int dx = page * width - offset;
                // When the list can't move by dx, for instance at an end, the page is reported
                // without scrolling. After a snap scroll ends, the next idle event arrives here
                // with dx 0 and reports the page.
                if (dx != 0 && view.canScrollHorizontally(dx)) {
                    view.smoothScrollBy(dx, 0);
                } else if (mListener != null) {
                    mListener.onPageChange(page);
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mListener = listener;
    }

    public int getPageCount() {
        // Before setUpRecycleView or before layout, the count is 0.
        if (mRecyclerView == null || mRecyclerView.getWidth() == 0) {
            return 0;
        }
        int width = mRecyclerView.getWidth();
        // Ceiling division: a range of 2500 px at width 1000 counts 3 pages.
        return (mRecyclerView.computeHorizontalScrollRange() + width - 1) / width;
    }
}
