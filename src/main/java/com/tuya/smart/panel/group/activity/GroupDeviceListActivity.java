package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that a new group can hold: those of the given device's home that are of the same
 * product ("productId" and "devId" extras).
 */
public class GroupDeviceListActivity extends BaseActivity {

    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_plain_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_create);

        String productId = getIntent().getStringExtra("productId");
        List<String> names = new ArrayList<>();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        HomeBean home = dev == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(dev.getHomeId());
        if (home != null && home.getDeviceList() != null) {
            for (DeviceBean bean : home.getDeviceList()) {
                if (productId != null && productId.equals(bean.getProductId())) {
                    names.add(bean.getName());
                }
            }
        }
        ListView listView = findViewById(R.id.lv_plain_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
