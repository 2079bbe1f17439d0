package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * Receives a change of a device's timers.
 */
public interface AlarmTimerEvent {

    void onEvent(AlarmTimerEventModel model);
}
