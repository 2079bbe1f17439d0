/*
 * Draws each SwitchItem as a row in the device picker, and a tap on a row selects that device
 * through the speaker SDK. onCreateViewHolder inflates the row; TextHolder finds its views once
 * and attaches one click listener. onBindViewHolder passes the item to setItemData, which stores
 * the item's device ID for that listener. The selected state is not kept in the item: it is read
 * from the SDK's current device on every bind.
 */
package com.tuya.speaker.device.switchs.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.speaker.device.switchs.R;
import com.tuya.speaker.device.switchs.model.SwitchItem;

import me.drakeet.multitype.ItemViewBinder;

public class SelectViewBinder extends ItemViewBinder<SwitchItem, SelectViewBinder.TextHolder> {
    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.switch_item_device, parent, false);
        return new TextHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull SwitchItem item) {
        holder.setItemData(item);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        public ImageView ivSeleted;
        public TextView tvRepeatName;
        private LinearLayout llItem;
        private TextView tvStatus;
        private ImageView ivIcon;
        /**
         * Set on every bind, so a recycled holder's click always acts on the item it shows now.
         */
        private String deviceId;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            ivSeleted = itemView.findViewById(R.id.ivSeleted);
            tvRepeatName = itemView.findViewById(R.id.tvRepeatName);
            llItem = itemView.findViewById(R.id.ll_item);
            tvStatus = itemView.findViewById(R.id.tvDeviceStatus);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            llItem.setOnClickListener(v -> {
                // A null or empty ID, for example before the first bind, makes the tap do nothing.
                if (!TextUtils.isEmpty(deviceId)) {
                    TuyaSpeakerSDK.getService().device.chooseNewDevice(deviceId);
                }
            });
        }

        private void setItemData(SwitchItem item) {
            deviceId = item.deviceId;
            // TextUtils.equals treats two nulls as equal, so an item with no ID also counts as
            // selected when the current device has no ID.
            if (TextUtils.equals(TuyaSpeakerSDK.getService().device.currentDevice().deviceId, item.deviceId)) {
                llItem.setSelected(true);
                ivSeleted.setVisibility(View.VISIBLE);
            } else {
                llItem.setSelected(false);
                // INVISIBLE rather than GONE keeps the check mark's space in the row layout.
                ivSeleted.setVisibility(View.INVISIBLE);
            }
            tvRepeatName.setText(item.name);
            // Offline items get the offline label, the tip colour for the name and a non-activated
            // status view, so the row's styling can follow that activated state.
            tvStatus.setText(item.online ? R.string.switch_device_status_online : R.string.switch_device_status_offline);
            tvRepeatName.setTextColor(ContextCompat.getColor(tvRepeatName.getContext(), item.online ? R.color.black : R.color.text_tip));
            tvStatus.setActivated(item.online);
            // 涂鸦设备加载网络图标，其他设备使用默认图标
            if (item.speakerType == SpeakerType.TUYA) {
                RequestOptions options = new RequestOptions();
                // If the network load fails, the generic device icon is shown instead;
                // non-SDK-type speakers use that icon directly.
                options.error(R.drawable.icon_device);
                Glide.with(itemView).load("https://images.example/" + item.icon).apply(options).into(ivIcon);
            } else {
                Glide.with(itemView).load(R.drawable.icon_device).into(ivIcon);
            }
        }
    }

}
