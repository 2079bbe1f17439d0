/*
 * Screen that reads a device id from its launching intent and hands it to DeviceInfoFragment in an
 * argument bundle under the same key.
 */
package com.tuya.device.activity;

import android.os.Bundle;

import com.tuya.device.R;
import com.tuya.device.fragment.DeviceInfoFragment;
import com.tuya.speaker.common.base.ParentToolbarActivity;

public class DeviceInfoActivity extends ParentToolbarActivity {

    private String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_info);
        if (getIntent()!= null){
            // getStringExtra returns null when the extra is missing, which replaces the empty
            // default, so the fragment may receive null.
            deviceId = getIntent().getStringExtra("key_device_id");
        }
        setupDeviceInfo();
    }


    private void setupDeviceInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("key_device_id", deviceId);
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(bundle);
        getTuyaFragmentManager().show(this, R.id.fragment_container, fragment, null, 1);
    }
}
