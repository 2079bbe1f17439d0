/*
 * Stand-in for the maker's UI-spec swipe list row click listener (not served).
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.view.View;

public interface SwipeItemClickListener {

    void onItemClick(View itemView, int position);
}
