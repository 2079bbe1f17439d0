package com.tuya.smart.panelcaller.event;

import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the panel caller's events on the SDK's event bus.
 */
public class EventSender {

    public static void sendPanelCancelEvent() {
        TuyaSdk.getEventBus().post(new PanelLoadCancelEventModel());
    }
}
