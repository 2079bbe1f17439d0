/*
 * Stand-in for the maker's UI-spec swipe menu (not served): one side's menu of a row, adding its
 * items to the served yanzhenjie menu it wraps.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public class SwipeMenu {

    private final com.yanzhenjie.recyclerview.SwipeMenu menu;

    SwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu menu) {
        this.menu = menu;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menu.addMenuItem(item);
    }
}
