/*
 * Each method builds one event model and posts it on the SDK's event bus, where listeners
 * registered for that model type receive it. Nothing is returned or awaited. The family events
 * carry the id and name exactly as given.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.FamilyRemovedModel;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's events on the SDK's event bus.
 */
public class EventSender {

    public static void groupNameEdit() {
        TuyaSdk.getEventBus().post(new GroupNameEditEventModel());
    }

    public static void sendFamilyShift(long familyId, String familyName) {
        TuyaSdk.getEventBus().post(new FamilyShiftModel(familyId, familyName));
    }

    public static void sendFamilyRemoved(long familyId, String familyName) {
        TuyaSdk.getEventBus().post(new FamilyRemovedModel(familyId, familyName));
    }
}
