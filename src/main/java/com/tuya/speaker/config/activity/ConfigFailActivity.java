/*
 * Shows the pairing-failed screen, with a back arrow in the toolbar and a restart button.
 */
package com.tuya.speaker.config.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.config.R;

public class ConfigFailActivity extends ParentActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_fail_activity);
        toolbar = findViewById(R.id.toolbar);
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_dark));
        // The back arrow and the restart button both only finish this screen. DeviceBindActivity
        // finishes itself after opening this screen, so the user lands on the screen beneath it,
        // such as the scan screen.
        toolbar.setNavigationOnClickListener(view -> finish());
        if (null !=getSupportActionBar()){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        findViewById(R.id.tv_restart).setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
