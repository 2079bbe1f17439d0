/*
 * Shows the sync-control settings layout and reports its page name. It has no presenter, data
 * loading or click handling of its own.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.syteno.stencil.base.activity.BaseActivity;

public class DevSyncControlSettingActivity extends BaseActivity {

    private static final String TAG = "DevSyncControlSettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_sync_control_setting);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
