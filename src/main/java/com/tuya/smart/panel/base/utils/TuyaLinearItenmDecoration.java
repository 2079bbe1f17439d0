/*
 * Reserves mHeight pixels under every row through getItemOffsets. onDraw then paints a light-grey
 * rectangle into that gap under each laid-out child except the last one.
 */
package com.tuya.smart.panel.base.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (px) between the rows of a vertical list.
 */
public class TuyaLinearItenmDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public TuyaLinearItenmDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, int height) {
        mHeight = height;
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item, including the last, gets the bottom gap, so the list ends with an unpainted
        // strip of mHeight.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Stopping one short of the child count leaves the last visible child without a line; with
        // 3 children on screen, lines go under children 0 and 1.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
