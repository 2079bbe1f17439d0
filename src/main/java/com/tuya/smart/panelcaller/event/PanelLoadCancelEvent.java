package com.tuya.smart.panelcaller.event;

import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;

/**
 * Receives the cancel of a panel's download.
 */
public interface PanelLoadCancelEvent {

    void onEventMainThread(PanelLoadCancelEventModel eventModel);
}
