/*
 * Callback invoked when a scrolled list comes to rest at its top.
 */
package com.tuya.speaker.vui.chat;

public interface OnScrollTopListener {

    void onScrollToTop();
}
