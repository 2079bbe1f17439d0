/*
 * Shows one speaker device as a card with its name, online state and icon, keyed by the device id
 * passed in the arguments. onCreate reads the id and subscribes to device-info events, so the card
 * refreshes whenever an event names this device. onViewCreated binds the views and draws the first
 * state. Tapping the card opens the device settings route with the same id.
 */
package com.tuya.speaker.user.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.DeviceInfoEvent;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.base.ParentFragment;
import com.tuya.speaker.user.R;

import io.reactivex.disposables.Disposable;

public class DeviceCardFragment extends ParentFragment {

    private ImageView ivDeviceIcon;
    private TextView tvDeviceName;
    private TextView tvDeviceStatus;
    private String mDeviceId;

    /**
     * Argument key, also reused as the extra key for the settings route.
     */
    public static final String DEVICE_ID = "key_device_id";
    private Disposable disposable;

    /**
     * The id goes into the arguments so it survives the system recreating the fragment.
     */
    public static DeviceCardFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ID, deviceId);
        DeviceCardFragment fragment = new DeviceCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDeviceId = getArguments().getString(DEVICE_ID);
        }
        // Events for other devices are ignored. TextUtils.equals makes a null id match only a null
        // event id.
        disposable = RxBus.broadcast(DeviceInfoEvent.class)
                .subscribe(event -> {
                    if (TextUtils.equals(event.devId, mDeviceId)) {
                        updateUI();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.usercenter_item_device_card;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDeviceName = view.findViewById(R.id.tv_device_name);
        tvDeviceStatus = view.findViewById(R.id.tv_device_status);
        ivDeviceIcon = view.findViewById(R.id.iv_device_icon);
        // Navigation is posted 100 ms after the tap and passes the device id under DEVICE_ID.
        view.findViewById(R.id.card_view).setOnClickListener(newV ->
                new Handler().postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(DEVICE_ID, mDeviceId);
                    UrlRouter.execute(new UrlBuilder(getActivity(), "DEVICE_SETTING").putExtras(bundle));
                }, 100));
        updateUI();
    }

    private void updateUI() {
        // With no id, as when the pager asks past the end of its list, or with an id the SDK does
        // not know, the views keep their layout defaults.
        if (!TextUtils.isEmpty(mDeviceId)) {
            SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(mDeviceId);
            if (device == null) return;
            tvDeviceName.setText(device.name);
            tvDeviceStatus.setText(getString(device.online ? R.string.device_online : R.string.device_offline));
            // Only this speaker type loads a remote icon, built by appending device.icon to a
            // fixed image host, and the default speaker icon is shown if that load fails. Every
            // other type uses the default icon directly.
            if (device.speakerType == SpeakerType.TUYA) {
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.user_speaker_icon);
                Glide.with(this).load("https://images.tuyacn.com/" + device.icon).apply(options).into(ivDeviceIcon);
            } else {
                Glide.with(this).load(R.drawable.user_speaker_icon).into(ivDeviceIcon);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends event delivery, so updateUI stops running for this fragment.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
