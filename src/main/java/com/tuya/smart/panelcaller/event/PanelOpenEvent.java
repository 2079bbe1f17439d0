package com.tuya.smart.panelcaller.event;

import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;

/**
 * Receives the opening of a panel.
 */
public interface PanelOpenEvent {

    void onEventMainThread(PaneOpenEventModel eventModel);
}
