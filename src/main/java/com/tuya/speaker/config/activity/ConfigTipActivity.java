/*
 * Shows the pairing help text, with the wake word filled into its second tip, and a toolbar whose
 * back arrow closes the screen. The scan screen opens it from its tip link and again when a scan
 * times out.
 */
package com.tuya.speaker.config.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.config.R;

public class ConfigTipActivity extends ParentActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_tip_activity);
        toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.tv_config_help_tip2);
        // The wake-word string fills the placeholder in config_help_tip2.
        String str = getString(R.string.config_help_tip2, getString(R.string.ty_speaker_awake_word));
        textView.setText(str);
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_dark));
        // The arrow only finishes this screen, returning to whatever opened it.
        toolbar.setNavigationOnClickListener(view -> finish());
        if (null !=getSupportActionBar()){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
