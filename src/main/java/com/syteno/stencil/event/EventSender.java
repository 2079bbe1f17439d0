package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's events on the SDK's event bus.
 */
public class EventSender {

    public static void groupNameEdit() {
        TuyaSdk.getEventBus().post(new GroupNameEditEventModel());
    }
}
