/*
 * Stand-in for the maker's UI-spec swipe list (com.tuya.smart.uispecs.component.recyclerView.swipe,
 * not served): the served yanzhenjie SwipeRecyclerView does the same (long-press drag, item move
 * and drag-state listeners), so this is that list under the maker's name.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SwipeMenuRecyclerView extends SwipeRecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
