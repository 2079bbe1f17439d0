package com.tuya.smart.api.tab;

/**
 * A tab told when the shell shows its page (onEnter) and when it moves to another (onLeave).
 */
public interface ITabChangeListener {
    void onEnter();

    void onLeave();
}
