package com.tuya.smart.panelcaller.api;

/**
 * Told when a device's or a group's panel opens.
 */
public interface OnPanelOpenListener {

    void onOpenPanel(String devId, long groupId);
}
