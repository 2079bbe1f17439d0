package com.tuya.smart.uispecs.component.timepicker;

/**
 * Hears SETimerPicker's start and end times ("HH:mm") after each change.
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
