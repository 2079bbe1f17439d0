package com.syteno.stencil.event.type;

/**
 * A device's or group's timers changed.
 */
public class AlarmTimerEventModel {
}
