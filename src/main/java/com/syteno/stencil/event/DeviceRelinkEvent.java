package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

public interface DeviceRelinkEvent {
    /**
     * Listener contract that receives a DevRelinkEventModel when a device has been linked again.
     */
    void onEvent(DevRelinkEventModel devRelinkEventModel);
}
