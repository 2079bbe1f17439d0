/*
 * Sets each grid item's offsets from its column, so that every column keeps the same width while
 * the gaps between items all equal spacing.
 */
package com.tuya.smart.login.base.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a grid of spanCount columns by spacing pixels; includeEdge adds the space
 * at the grid's outer edges too.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public DividerGridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A zero or negative span count would make the modulo and divisions below invalid, so such
        // grids get no offsets.
        if (spanCount <= 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 30, column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30, so each item gives up 40 in width.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the same grid gives column 0 left 0 and right 20, column 1 left 10 and
            // right 10, and column 2 left 20 and right 0. Only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
