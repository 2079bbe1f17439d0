/*
 * Signals when a RecyclerView settles at its top: onScrolled caches the first completely visible
 * position, and when scrolling goes idle with children present and that position at 0,
 * onScrollToTop fires. Subclasses override onScrollToTop; the default does nothing.
 */
package com.tuya.speaker.vui.chat;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TopScrollListener extends RecyclerView.OnScrollListener implements OnScrollTopListener {

    private static final String TAG = "TopScrollListener";
    /**
     * Starts at 0, so going idle before any onScrolled call also counts as being at the top.
     */
    private int firstVisibleItemPosition;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (mLayoutManager instanceof LinearLayoutManager) {
            // Only LinearLayoutManager and its subclasses are accepted; any other manager throws
            // on the first scroll.
            firstVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("Unsupported LayoutManager.");
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        int itemCount = recyclerView.getLayoutManager().getChildCount();
        // RecyclerView 已经静止，且第一个完全可见的条目位置为 0，说明 RecyclerView 滑动到了顶部
        if (newState == RecyclerView.SCROLL_STATE_IDLE && itemCount > 0 && firstVisibleItemPosition == 0) {
            onScrollToTop();
        }
    }

    @Override
    public void onScrollToTop() {

    }
}
