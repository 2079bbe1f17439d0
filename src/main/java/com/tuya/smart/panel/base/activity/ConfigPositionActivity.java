package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of the device's home ("intent_action_deviceid" extra), where the device could be
 * placed; the device's room ("intent_action_roomid", -1 for none) is marked.
 */
public class ConfigPositionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_plain_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.device_position);

        long roomId = getIntent().getLongExtra("intent_action_roomid", -1);
        List<String> names = new ArrayList<>();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("intent_action_deviceid"));
        HomeBean home = dev == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(dev.getHomeId());
        if (home != null && home.getRooms() != null) {
            for (RoomBean room : home.getRooms()) {
                names.add(room.getRoomId() == roomId ? getString(R.string.panel_position_current, room.getName()) : room.getName());
            }
        }
        ListView listView = findViewById(R.id.lv_plain_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
