/*
 * A one-use builder. of captures the view's layout params, the setters change that object, and
 * commit hands it back through setLayoutParams so the view is laid out again.
 */
package com.tuya.android.core.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's size and side margins in one chain: ViewUtils.of(view).width(w).commit().
 */
public class ViewUtils {

    private final View view;
    private final ViewGroup.MarginLayoutParams params;

    private ViewUtils(View view) {
        this.view = view;
        ViewGroup.LayoutParams current = view.getLayoutParams();
        // Existing MarginLayoutParams are edited in place, so the view's own params object changes
        // before commit. Other params are copied with their width and height only. A view with no
        // params starts as wrap_content both ways.
        if (current instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) current;
        } else if (current != null) {
            params = new ViewGroup.MarginLayoutParams(current);
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static ViewUtils of(View view) {
        return new ViewUtils(view);
    }

    public ViewUtils width(int width) {
        params.width = width;
        return this;
    }

    public ViewUtils height(int height) {
        params.height = height;
        return this;
    }

    public ViewUtils leftMarginResId(int dimenResId) {
        params.leftMargin = view.getResources().getDimensionPixelSize(dimenResId);
        return this;
    }

    public ViewUtils rightMarginResId(int dimenResId) {
        params.rightMargin = view.getResources().getDimensionPixelSize(dimenResId);
        return this;
    }

    public void commit() {
        view.setLayoutParams(params);
    }
}
