/*
 * Stand-in for the maker's list widget library (not served): a RecyclerView.
 */
package com.tuya.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SmartRecyclerView extends RecyclerView {

    public SmartRecyclerView(Context context) {
        super(context);
    }

    public SmartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
