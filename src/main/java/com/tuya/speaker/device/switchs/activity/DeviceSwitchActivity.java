/*
 * Hosts DeviceSwitchFragment in the activity's fragment container. The launching intent's extras
 * become the fragment's arguments, so values such as layout_type reach it unchanged.
 */
package com.tuya.speaker.device.switchs.activity;

import android.os.Bundle;

import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.device.switchs.R;
import com.tuya.speaker.device.switchs.fragment.DeviceSwitchFragment;

public class DeviceSwitchActivity extends ParentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_device_switch_activity);
        setupDeviceSwitchFragment();
    }

    private void setupDeviceSwitchFragment() {
        final DeviceSwitchFragment fragment = new DeviceSwitchFragment();
        final Bundle arguments = getIntent().getExtras();
        fragment.setArguments(arguments);
        getTuyaFragmentManager().show(this, R.id.fragment_container, fragment, null, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the exit transition, so leaving the screen has no animation, matching the
        // zero-animation launch in SwitchDeviceModule.
        this.overridePendingTransition(0,0);
    }
}
