/*
 * Shows a device's cached details as plain text rows, one formatted string each: name, id, product
 * id, software version, MAC and online state. The data is read once from the SDK's data cache in
 * onCreate, so the rows do not refresh while the screen is open. Open it through
 * gotoDevInfoActivity, which puts the id under "devId".
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's information as the device cache holds it: its id, product, firmware version, MAC
 * address and whether it is online. The device is given by the "devId" extra.
 */
public class DevInfoActivity extends BaseActivity {

    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_plain_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_equipment_information);

        List<String> rows = new ArrayList<>();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        // An id missing from the cache leaves rows empty and the list blank.
        if (dev != null) {
            rows.add(getString(R.string.panel_dev_info_name, dev.getName()));
            rows.add(getString(R.string.panel_dev_info_id, dev.getDevId()));
            rows.add(getString(R.string.panel_dev_info_product, dev.getProductId()));
            rows.add(getString(R.string.panel_dev_info_version, dev.getVerSw()));
            rows.add(getString(R.string.panel_dev_info_mac, dev.getMac()));
            // Boolean.TRUE.equals counts a null online flag as offline instead of throwing on
            // unboxing.
            rows.add(getString(Boolean.TRUE.equals(dev.getIsOnline()) ? R.string.panel_dev_info_online : R.string.panel_dev_info_offline));
        }
        ListView listView = findViewById(R.id.lv_plain_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
