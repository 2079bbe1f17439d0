/*
 * Lists the rooms of the home that holds the given device and moves the device to the tapped room.
 * The room list is built once in onCreate from the SDK's data cache, and the room whose id equals
 * the "intent_action_roomid" extra is marked selected. A tap asks the SDK to add the device to
 * that room. Success sets RESULT_OK and finishes; failure shows the error as a toast and keeps the
 * screen open.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.ConfigDevicePostionAdapter;
import com.tuya.smart.panel.base.bean.RoomInfoBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of the device's home ("intent_action_deviceid" extra), where the device could be
 * placed; the device's room ("intent_action_roomid", -1 for none) is checked. Tapping a room puts
 * the device there and closes the screen with RESULT_OK.
 */
public class ConfigPositionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_config_position);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.device_position);

        // A missing extra gives -1.
        long roomId = getIntent().getLongExtra("intent_action_roomid", -1);
        final List<RoomInfoBean> rooms = new ArrayList<>();
        final String devId = getIntent().getStringExtra("intent_action_deviceid");
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown device or home leaves rooms empty, so the list is blank rather than failing.
        HomeBean home = dev == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(dev.getHomeId());
        if (home != null && home.getRooms() != null) {
            for (RoomBean room : home.getRooms()) {
                RoomInfoBean bean = new RoomInfoBean();
                bean.setRoomId(room.getRoomId());
                bean.setRoomName(room.getName());
                // Example: an extra of 42 selects only the room whose id is 42.
                bean.setSelected(room.getRoomId() == roomId);
                rooms.add(bean);
            }
        }
        RecyclerView list = findViewById(R.id.rv_position_rooms);
        list.setLayoutManager(new LinearLayoutManager(this));
        final ConfigDevicePostionAdapter adapter = new ConfigDevicePostionAdapter(this, rooms);
        adapter.setOnItemClickListener(new ConfigDevicePostionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Without a device id there is nothing to move, so taps do nothing.
                if (devId == null) {
                    return;
                }
                // pos indexes rooms, the same list the adapter was built from, so a position maps
                // to its room.
                TuyaHomeSdk.newRoomInstance(rooms.get(pos).getRoomId()).addDevice(devId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.shortToast(ConfigPositionActivity.this, error);
                    }

                    @Override
                    public void onSuccess() {
                        // No data goes with the result; the caller has to learn the new room some
                        // other way.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        list.setAdapter(adapter);
    }
}
