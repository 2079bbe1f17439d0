package com.tuya.smart.panel.base.view.horizontalPage;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lays a list out in horizontal pages of rows x columns: each item takes a column's width.
 */
public class HorizontalPageLayoutManager extends GridLayoutManager {

    private final int columns;

    public HorizontalPageLayoutManager(int rows, int columns) {
        super(null, rows, GridLayoutManager.HORIZONTAL, false);
        this.columns = columns;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        if (getWidth() > 0) {
            child.getLayoutParams().width = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
