/*
 * Sets grid cell offsets so every pair of neighbouring columns has the same gap while the row
 * width is shared evenly. In the mode without edges, the last item also gets footer space below
 * it.
 */
package com.tuya.smart.gallery.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount,mSpacing,mFooterSpacing;
    private boolean mIncludeEdge;
    private Paint mPaint;

    public GalleryItemDecoration(int spanCount, int spacing, int footerSpacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
        mFooterSpacing = footerSpacing;
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // Column from position, which holds while every item spans one column.
        int column = position % mSpanCount; // item column

        if (mIncludeEdge) {
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;

            if (position < mSpanCount) { // top edge
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing; // item bottom
        } else {
            // Worked example with 4 columns and spacing 6: left/right per column are 0/5, 1/3, 3/2
            // and 4/0. Each adjacent pair sums to 6, and the outer edges get none.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpacing; // item top
            }
            // Only the very last position gets the footer, not the whole last row.
            if(position ==count-1){
                outRect.bottom = mFooterSpacing +mSpacing;
            }else {
                outRect.bottom = 0;
            }

        }
    }

}
