/*
 * Device management screen: it puts a custom title view into the toolbar, whose add-device button
 * routes to the scan page, and then shows DeviceListFragment in the fragment container.
 */
package com.tuya.device.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.device.R;
import com.tuya.device.fragment.DeviceListFragment;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.base.ParentToolbarActivity;

public class DeviceListActivity extends ParentToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_manager);
        initTitle();
        setupDeviceListFragment();
    }

    private void initTitle() {
        // The title view is inflated without a parent, so it gets its layout params here, filling
        // the toolbar in both directions.
        getToolbar().addView(
                addSelectDeviceTitle(),
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
    }

    private View addSelectDeviceTitle() {
        View view = LayoutInflater.from(this).inflate(R.layout.device_device_list_title, null);
        // Tapping add device opens the route named scan with jump_from set to true, and this in
        // the lambda refers to the activity used as the router's context.
        view.findViewById(R.id.tv_add_device).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("jump_from", true);
            UrlRouter.execute(new UrlBuilder(this, "scan").putExtras(bundle));
        });
        return view;
    }

    private void setupDeviceListFragment() {
        DeviceListFragment fragment = new DeviceListFragment();
        getTuyaFragmentManager().show(this, R.id.fragment_container, fragment, null, 1);
    }
}
