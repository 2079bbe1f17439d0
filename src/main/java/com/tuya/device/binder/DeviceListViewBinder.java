/*
 * Renders each SpeakerDevice as a list row showing its name and icon, and opens the device
 * settings route with the row's device id when tapped. The adapter creates a holder per recycled
 * view and rebinds it through setItemData, which stores the id that the click handler reads later.
 */
package com.tuya.device.binder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tuya.device.R;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceListViewBinder extends ItemViewBinder<SpeakerDevice, DeviceListViewBinder.TextHolder> {
    @NonNull
    @Override
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.device_list_item, parent, false);
        return new TextHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull SpeakerDevice item) {
        holder.setItemData(item);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        private String deviceId;
        public TextView tvDeviceName;
        private ImageView ivDeviceIcon;
        private LinearLayout llItem;

        /**
         * The click listener is attached once per holder and reads deviceId at tap time, so a
         * recycled row routes to whichever device was bound last.
         */
        TextHolder(@NonNull final View itemView) {
            super(itemView);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            llItem = itemView.findViewById(R.id.ll_item);
            llItem.setOnClickListener(v -> {
                // A row bound to a device with a null or empty id ignores taps instead of opening
                // settings without an id.
                if (!TextUtils.isEmpty(deviceId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_device_id", deviceId);
                    UrlRouter.execute(new UrlBuilder(v.getContext(), "DEVICE_SETTING").putExtras(bundle));
                }
            });
        }

        private void setItemData(SpeakerDevice item) {
            deviceId = item.deviceId;
            tvDeviceName.setText(item.name);
            // Only TUYA devices load a remote icon, built by appending item.icon to a fixed base
            // address; if that load fails, the bundled icon_device is shown.
            if (item.speakerType == SpeakerType.TUYA) {
                RequestOptions options=new RequestOptions();
                options.error(R.drawable.icon_device);
                Glide.with(itemView).load("https://images.speaker.example/" + item.icon).apply(options).into(ivDeviceIcon);
            } else {
                // Other types get the bundled icon; loading it through Glide too replaces any
                // remote request still pending on this recycled view.
                Glide.with(itemView).load(R.drawable.icon_device).into(ivDeviceIcon);
            }

        }
    }
}
