package com.tuya.speaker.common.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.tuya.speaker.common.R;

/**
 * A speaker screen with a toolbar (back closes the screen) above a fragment container
 * (R.id.fragment_container); subclasses set the title and fill the container in init().
 */
public class ParentToolbarActivity extends ParentActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_toolbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        init();
    }

    protected void init() {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
