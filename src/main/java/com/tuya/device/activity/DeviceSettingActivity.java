/*
 * Settings screen for one device: the id from the launching intent is passed to
 * DeviceSettingFragment as its key_device_id argument, and the title is set in the init hook.
 */
package com.tuya.device.activity;

import android.os.Bundle;

import com.tuya.device.R;
import com.tuya.device.fragment.DeviceSettingFragment;
import com.tuya.speaker.common.base.ParentToolbarActivity;

import org.jetbrains.annotations.Nullable;

public class DeviceSettingActivity extends ParentToolbarActivity {

    private String deviceId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!= null){
            // If the extra is absent, getStringExtra gives null and the empty default is lost.
            deviceId = getIntent().getStringExtra("key_device_id");
        }
        setupDeviceSettingFragment();
    }

    @Override
    protected void init() {
        super.init();
        setTitle(R.string.device_setting);
    }

    private void setupDeviceSettingFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("key_device_id", deviceId);
        DeviceSettingFragment fragment = new DeviceSettingFragment();
        // Arguments are attached before the fragment is shown, so it can read the device id once
        // it is created.
        fragment.setArguments(bundle);
        getTuyaFragmentManager().show(this, R.id.fragment_container, fragment, null, 1);
    }

}
