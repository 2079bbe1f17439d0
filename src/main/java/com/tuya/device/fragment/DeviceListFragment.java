/*
 * Shows the cached speaker devices in a vertical list, one row per SpeakerDevice through
 * DeviceListViewBinder. The adapter is built in onViewCreated and refilled from the SDK cache on
 * each onResume, which the lifecycle runs after the view exists.
 */
package com.tuya.device.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.R;
import com.tuya.device.binder.DeviceListViewBinder;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.recyclerview.SmartRecyclerView;
import com.tuya.speaker.common.base.ParentFragment;

import me.drakeet.multitype.MultiTypeAdapter;

public class DeviceListFragment extends ParentFragment {
    private static final String TAG = "DeviceSwitchFragment";
    private MultiTypeAdapter typeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_device_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        SmartRecyclerView srView = view.findViewById(R.id.sr_view);

        srView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        typeAdapter = new MultiTypeAdapter();
        typeAdapter.register(SpeakerDevice.class, new DeviceListViewBinder());
        srView.setAdapter(typeAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    private void updateList() {
        // Reads the cache again on each resume, so a rename or removal made on the settings screen
        // a row opens shows on return once the cache reflects it; setItems does not notify, hence
        // the full refresh.
        typeAdapter.setItems(TuyaSpeakerSDK.getService().device.deviceListCache());
        typeAdapter.notifyDataSetChanged();
    }
}
