/*
 * Callback reporting the soft keyboard shown (true) or hidden (false).
 */
package com.tuya.speaker.vui.chat;

/**
 * @desc : 监听键盘的显示状态
 */
public interface KeyBoardStateListener {
    void onStateChanged(boolean visible);
}
