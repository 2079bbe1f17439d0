/*
 * Stand-in for the maker's UI-spec swipe menu bridge (not served): the tapped menu item's side
 * (-1 right, 1 left) and row, and closing the menu; over the served yanzhenjie bridge.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

public class SwipeMenuBridge {

    private final com.yanzhenjie.recyclerview.SwipeMenuBridge bridge;
    private final int adapterPosition;

    SwipeMenuBridge(com.yanzhenjie.recyclerview.SwipeMenuBridge bridge, int adapterPosition) {
        this.bridge = bridge;
        this.adapterPosition = adapterPosition;
    }

    public int getDirection() {
        return bridge.getDirection();
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        bridge.closeMenu();
    }
}
