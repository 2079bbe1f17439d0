/*
 * Stand-in for the maker's swipe-list drag listener (not served): onItemMove(src, target) when a
 * dragged item passes another, onItemDismiss(src) when one is swiped away; the served yanzhenjie
 * listener under the maker's name.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

public interface OnItemMoveListener extends com.yanzhenjie.recyclerview.touch.OnItemMoveListener {
}
