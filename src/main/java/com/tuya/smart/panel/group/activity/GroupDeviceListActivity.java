/*
 * Shows devices from the SDK's cached home data in one of two modes, chosen by the intent.
 * startAdd opens a plain, read-only list of the names of devices whose product id matches.
 * startEdit opens a checkable list for an existing group. In edit mode each tap flips a row, sends
 * the group the full set of checked device ids, and flips the row back if the update fails. Both
 * modes fill the same list view from the same layout.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.GroupDeviceAdapter;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that a new group can hold: those of the given device's home that are of the same
 * product ("productId" and "devId" extras). For a group ("groupId" extra) the devices of its home
 * and product are shown checked where they are in it; a tap takes a device in or out.
 */
public class GroupDeviceListActivity extends BaseActivity {

    /**
     * There is no groupId extra here, so onCreate reads the default -1 and takes the add path.
     */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("devId", devId);
        context.startActivity(intent);
    }

    /**
     * The presence of this extra alone makes onCreate take the edit path.
     */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_plain_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // -1 is both the default and the "no group" marker, so a real group id of -1 would open
        // add mode.
        long groupId = getIntent().getLongExtra("groupId", -1);
        if (groupId != -1) {
            showGroup(groupId);
            return;
        }
        setTitle(R.string.group_create);

        String productId = getIntent().getStringExtra("productId");
        List<String> names = new ArrayList<>();
        // An unknown devId gives a null device, so the home is null and the list stays empty.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        HomeBean home = dev == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(dev.getHomeId());
        if (home != null && home.getDeviceList() != null) {
            for (DeviceBean bean : home.getDeviceList()) {
                // A null productId matches nothing, which leaves the list empty.
                if (productId != null && productId.equals(bean.getProductId())) {
                    names.add(bean.getName());
                }
            }
        }
        ListView listView = findViewById(R.id.lv_plain_list);
        // Names only, with no item click listener, so in this mode the rows cannot be acted on.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void showGroup(final long groupId) {
        setTitle(R.string.group_edit_devices);
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // An unknown group leaves home null, so the loop, which reads group, runs only when the
        // group exists.
        HomeBean home = group == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(group.getHomeId());
        final List<GroupDeviceDetailBean> rows = new ArrayList<>();
        if (home != null && home.getDeviceList() != null) {
            for (DeviceBean bean : home.getDeviceList()) {
                // Checking the device's productId for null first avoids a NullPointerException on
                // equals.
                if (bean.getProductId() != null && bean.getProductId().equals(group.getProductId())) {
                    RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDevId());
                    // A row starts checked when the group's device id list already holds the
                    // device. A device with no room gets an empty room name.
                    rows.add(new GroupDeviceDetailBean(bean, home.getName(), room == null ? "" : room.getName(), group.getDevIds().contains(bean.getDevId())));
                }
            }
        }
        final GroupDeviceAdapter adapter = new GroupDeviceAdapter(this, R.layout.panel_group_device_item, rows);
        ListView listView = findViewById(R.id.lv_plain_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rows is the adapter's own list, so toggling the bean in place is what the
                // adapter shows.
                GroupDeviceDetailBean row = rows.get(position);
                row.setChecked(!row.isChecked());
                // The full membership is rebuilt from every checked row, not as a change. For
                // example, with A and C checked, tapping B sends [A, B, C].
                List<String> devIds = new ArrayList<>();
                for (GroupDeviceDetailBean each : rows) {
                    if (each.isChecked()) {
                        devIds.add(each.getDeviceBean().getDevId());
                    }
                }
                // The row is already toggled before this call answers, so the update is
                // optimistic.
                TuyaHomeSdk.newGroupInstance(groupId).updateDeviceList(devIds, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // On failure the same row is flipped back to its earlier state and the
                        // list is redrawn.
                        row.setChecked(!row.isChecked());
                        adapter.notifyDataSetChanged();
                        ToastUtil.shortToast(GroupDeviceListActivity.this, error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                // The list is redrawn right away, without waiting for the server.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
