/*
 * Callback through which the picker pages report the chosen action type.
 */
package com.tuya.speaker.scene.dialog;

import com.tuya.speaker.scene.event.SetIntent;

public interface SelectListener {
    void onSelect(SetIntent.Type type);
}
