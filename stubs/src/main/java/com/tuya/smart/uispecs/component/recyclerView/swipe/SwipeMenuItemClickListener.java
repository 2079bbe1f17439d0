/*
 * Stand-in for the maker's UI-spec swipe menu click listener (not served).
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
