package com.syteno.stencil.app;

import com.tuya.speaker.R;

/**
 * The app's own resources that the modules show for it.
 */
public class TuyaResConfig {

    /** The small icon of the app's notifications: the launcher icon. */
    public static int getPushIconResId() {
        return R.drawable.ic_launcher;
    }
}
