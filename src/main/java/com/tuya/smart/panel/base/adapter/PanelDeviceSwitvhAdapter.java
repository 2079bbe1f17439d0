/*
 * Lists the switches of a group, one row per GroupDetailBean. Each row looks up its device in the
 * TuyaHomeSdk data cache for the icon, device name and room. The first row is drawn greyed out and
 * swallows every touch; all other rows are white with dark text. setData replaces the entries and
 * redraws.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class PanelDeviceSwitvhAdapter extends RecyclerView.Adapter<PanelDeviceSwitvhAdapter.PanelMutilSwitchViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;

    class PanelMutilSwitchViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mIvIcon;
        public TextView mPanelSwitchName, mPanelSwitchRoomName, mPanelDeviceName;
        public RelativeLayout mrlPanelDeviceSwitch;

        PanelMutilSwitchViewHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mPanelSwitchName = view.findViewById(R.id.panel_switch_name);
            mPanelDeviceName = view.findViewById(R.id.panel_device_name);
            mPanelSwitchRoomName = view.findViewById(R.id.panel_switch_room_name);
            mrlPanelDeviceSwitch = view.findViewById(R.id.rl_panel_device_switch);

        }
    }

    private Context mContext;
    private List<GroupExprBean.GroupDetailBean> mGroupDetailBeans = new ArrayList<GroupExprBean.GroupDetailBean>();

    public PanelDeviceSwitvhAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public PanelMutilSwitchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_switch_item, parent, false);

        return new PanelMutilSwitchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PanelMutilSwitchViewHolder holder, int position) {
        // Row 0 gets the grey background and muted text; all others get white with dark text. Both
        // branches set all three colours, because holders are recycled.
        if (position == 0) {

            holder.mrlPanelDeviceSwitch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F8F8F8));
            holder.mPanelDeviceName.setTextColor(ContextCompat.getColor(mContext, R.color.color_A2A3AA));
            holder.mPanelSwitchName.setTextColor(ContextCompat.getColor(mContext, R.color.color_A2A3AA));
        } else {

            holder.mrlPanelDeviceSwitch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.mPanelDeviceName.setTextColor(ContextCompat.getColor(mContext, R.color.color_22242C));
            holder.mPanelSwitchName.setTextColor(ContextCompat.getColor(mContext, R.color.color_22242C));
        }
        GroupExprBean.GroupDetailBean groupDetailBean = mGroupDetailBeans.get(position);
        // getDeviceBean's result is used without a null check, so every devId must be present in
        // the data cache.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(groupDetailBean.getDevId());
        // A non-empty icon URL is loaded through SimpleDraweeView; a null or empty one falls back
        // to the bundled default icon.
        if (deviceBean.getIconUrl() != null && !deviceBean.getIconUrl().isEmpty()) {
            Uri uri = Uri.parse(deviceBean.getIconUrl());
            holder.mIvIcon.setImageURI(uri);
        } else {
            holder.mIvIcon.setImageResource(R.drawable.panel_switch_device_default_icon);
        }


        holder.mPanelDeviceName.setText(deviceBean.getName());
        holder.mPanelSwitchName.setText(groupDetailBean.getSwitchName());
        // With no room found, the room label is emptied and hidden rather than left showing a
        // recycled row's room.
        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDevId());
        holder.mPanelSwitchRoomName.setText(deviceRoomBean == null ? "" : deviceRoomBean.getName());
        holder.mPanelSwitchRoomName.setVisibility(deviceRoomBean == null ? View.GONE : View.VISIBLE);
        if (position == 0) {
            // Returning true consumes every touch event, so the first row cannot be pressed or
            // scrolled from.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // The listener is removed on other rows because a recycled holder may still carry the
            // blocking listener from position 0.
            holder.itemView.setOnTouchListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mGroupDetailBeans.size();
    }


    /**
     * Synchronized so concurrent callers cannot interleave the clear and the add. A null list
     * leaves the adapter empty.
     */
    public synchronized void setData(List<GroupExprBean.GroupDetailBean> beans) {
        mGroupDetailBeans.clear();
        if (beans != null)
            mGroupDetailBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
