/*
 * Stand-in for the maker's UI-spec swipe menu creator (not served): makes each row's left and
 * right menus.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
