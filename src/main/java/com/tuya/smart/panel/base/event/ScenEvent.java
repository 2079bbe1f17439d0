package com.tuya.smart.panel.base.event;

/**
 * A scene was made from a panel, or its making failed.
 */
public class ScenEvent {

    private final boolean success;

    public ScenEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
