/*
 * Stand-in for the maker's swipe-list state listener (not served): onSelectedChanged(holder,
 * state) when a drag or swipe starts or ends (state 0 = idle); the served yanzhenjie listener
 * under the maker's name.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

public interface OnItemStateChangedListener extends com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener {
}
