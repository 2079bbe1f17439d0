/*
 * Binds GroupDeviceDetailBean rows for a list of group member devices using BaseListArrayAdapter's
 * holder pattern. view2Holder wraps each row view in an InnerViewHolder, and bindView passes the
 * data model to that holder's initData. A row shows the device icon, its name with a home/room
 * line, and a check mark. Zigbee sub-devices that are offline show an offline label in place of
 * the check mark.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.base.BaseListArrayAdapter;
import com.tuya.smart.base.ViewHolder;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.List;

public class GroupDeviceAdapter extends BaseListArrayAdapter<GroupDeviceDetailBean> {

    private static final String TAG = "GroupDeviceAdapter";

    public GroupDeviceAdapter(Context mContext, int listViewResourceItemId, List<GroupDeviceDetailBean> list) {
        super(mContext, listViewResourceItemId, list);
        // Fresco is initialised here so SimpleDraweeView icons can load, and every construction
        // repeats the call.
        Fresco.initialize(mContext);
    }

    @Override
    protected ViewHolder view2Holder(View convertView) {
        return new InnerViewHolder(convertView);
    }

    @Override
    protected void bindView(ViewHolder holder, GroupDeviceDetailBean dataModel) {
        holder.initData(dataModel);
    }

    public class InnerViewHolder extends ViewHolder<GroupDeviceDetailBean> {

        public ImageView selected;
        public SimpleDraweeView deviceIcon;
        final TextView mNameView;
        final TextView mRoomView;
        final TextView mNameBakView;
        final TextView mOfflineView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            selected = (ImageView) itemView.findViewById(R.id.iv_device_list_dot);
            deviceIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_device_icon);
            mNameView = (TextView) itemView.findViewById(R.id.tv_devs_name);
            mRoomView = (TextView) itemView.findViewById(R.id.tv_devs_room);
            mNameBakView = (TextView) itemView.findViewById(R.id.tv_devs_name_bak);
            mOfflineView = (TextView) itemView.findViewById(R.id.tv_offline);
        }

        @Override
        public void initData(GroupDeviceDetailBean dataModel) {
            // A null or empty icon URL falls back to the bundled default device icon.
            if (dataModel.getDeviceBean().getIconUrl() != null && !dataModel.getDeviceBean().getIconUrl().isEmpty()) {
                Uri iconUri = Uri.parse(dataModel.getDeviceBean().getIconUrl());
                deviceIcon.setImageURI(iconUri);
            } else {
                deviceIcon.setImageResource(R.drawable.panel_device_icon);
            }
            // Rows are reused and the branches below hide or show different views, so every bind
            // first restores the default visibilities.
            mNameView.setVisibility(View.VISIBLE);
            mRoomView.setVisibility(View.VISIBLE);
            mNameBakView.setVisibility(View.GONE);
            selected.setVisibility(View.VISIBLE);
            mOfflineView.setVisibility(View.GONE);
            mNameView.setText(dataModel.getDeviceBean().getName());
            // Home and room are joined with two spaces when both are set, and home is shown alone
            // when the room is empty. Without a home, the name/room pair is hidden and the name
            // moves to the single backup view, even if a room name exists.
            if (!TextUtils.isEmpty(dataModel.getBelongHomeName()) && !TextUtils.isEmpty(dataModel.getBelongRoomName())) {
                mRoomView.setText(dataModel.getBelongHomeName() + "  " + dataModel.getBelongRoomName());
            } else if (!TextUtils.isEmpty(dataModel.getBelongHomeName())) {
                mRoomView.setText(dataModel.getBelongHomeName());
            } else {
                mNameView.setVisibility(View.GONE);
                mRoomView.setVisibility(View.GONE);
                mNameBakView.setVisibility(View.VISIBLE);
                mNameBakView.setText(dataModel.getDeviceBean().getName());
            }
            // Only Zigbee sub-devices are checked for online state; other devices show their check
            // state whether online or not. An offline sub-device hides the check mark and shows
            // the offline label, and the reset above undoes this on the next bind.
            if (dataModel.getDeviceBean().isZigBeeSubDev()) {
                if (dataModel.getDeviceBean().getIsOnline()) {
                    selected.setImageResource(dataModel.isChecked() ? R.drawable.panel_group_selected : R.drawable.panel_group_un_select);
                } else {
                    selected.setVisibility(View.GONE);
                    mOfflineView.setVisibility(View.VISIBLE);
                }
            } else {
                selected.setImageResource(dataModel.isChecked() ? R.drawable.panel_group_selected : R.drawable.panel_group_un_select);
            }
        }
    }
}
