package com.syteno.stencil.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up a list that its screen lays out in place: no change animations, no nested scrolling.
 */
public class RecyclerViewUtils {

    public static void initRecycler(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
