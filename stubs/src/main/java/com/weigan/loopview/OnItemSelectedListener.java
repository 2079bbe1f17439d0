/*
 * Stand-in for the loopview library's selection listener (com.weigan:loopview, not served):
 * called with the index of the item that the wheel settles on.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
