/*
 * Screen that titles itself with the guide book string and shows the device guide page fragment in
 * its fragment container.
 */
package com.tuya.device.activity;

import android.os.Bundle;

import com.tuya.device.R;
import com.tuya.device.fragment.DeviceGuidePageFragment;
import com.tuya.speaker.common.base.ParentToolbarActivity;

import org.jetbrains.annotations.Nullable;

public class DeviceGuideBookActivity extends ParentToolbarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGuidePageFragment();
    }

    @Override
    protected void init() {
        // The title is set after the base init runs, in this hook rather than in onCreate.
        super.init();
        setTitle(R.string.device_guide_book);
    }

    private void setupGuidePageFragment() {
        DeviceGuidePageFragment fragment = new DeviceGuidePageFragment();
        getTuyaFragmentManager().show(this, R.id.fragment_container, fragment, null, 1);
    }

}
