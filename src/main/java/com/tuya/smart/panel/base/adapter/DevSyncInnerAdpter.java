/*
 * Renders one outer row's device entries, each with a name and an icon, optionally preceded by a
 * header row. With the all-others-family flag set, position 0 is the header and device i sits at
 * position i+1. getItemCount, getItemViewType and onBindViewHolder all apply this same one-row
 * shift. The caller's list is copied into an internal ArrayList at construction and in updateData,
 * so later changes to that list are not seen.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;

import java.util.ArrayList;
import java.util.List;

public class DevSyncInnerAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DeviceSyncControlBean.DeviceInfo> deviceInfoList = new ArrayList<>();

    /**
     * View type codes produced by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int HEAD_VIEW = 0x00;
    private static final int BODY_VIEW = 0x01;
    private boolean isAllOtherFamily = false;

    public DevSyncInnerAdpter(Context context, List<DeviceSyncControlBean.DeviceInfo> deviceInfoList, boolean allotherfamily) {
        this.mContext = context;
        this.deviceInfoList.addAll(deviceInfoList);
        this.isAllOtherFamily = allotherfamily;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == HEAD_VIEW) {
            View view =  LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_item_header, viewGroup, false);
            return new DeviceItemHeader(view);
        } else if (viewType == BODY_VIEW) {
            View view =  LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_dev_item, viewGroup, false);
            return new DeviceItemHolder(view);
        } else {
            // getItemViewType only returns HEAD_VIEW or BODY_VIEW, so this branch is not reached.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int p) {
        if (viewHolder instanceof DevSyncInnerAdpter.DeviceItemHeader) {
            // The header is visible only while the flag is set; otherwise it collapses to GONE.
            if(isAllOtherFamily){
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.itemView.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof DevSyncInnerAdpter.DeviceItemHolder) {
            // Removes the header offset: with the flag set, adapter position 3 reads device index
            // 2.
            p = isAllOtherFamily ? p - 1 : p;
            // Uses getName when it is non-empty and falls back to getDevName when it is null or
            // empty.
            if (TextUtils.isEmpty(deviceInfoList.get(p).getName())){
                ((DeviceItemHolder)viewHolder).devNameTv.setText(deviceInfoList.get(p).getDevName());
            }else {
                ((DeviceItemHolder)viewHolder).devNameTv.setText(deviceInfoList.get(p).getName());
            }
            // A null URL clears the controller so a reused view drops the previous row's icon.
            // Animated icons play automatically.
            if (deviceInfoList.get(p).getIconUrl() != null){
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(deviceInfoList.get(p).getIconUrl()).setAutoPlayAnimations(true).build();
                ((DeviceItemHolder)viewHolder).iconIv.setController(controller);
            } else {
                ((DeviceItemHolder)viewHolder).iconIv.setController(null);
            }
        }
    }

    public void updateData(List<DeviceSyncControlBean.DeviceInfo> list,boolean isalloter){
        // Null or empty input is ignored, which keeps both the old list and the old flag.
        if (list == null || list.isEmpty()){
            return;
        }
        this.isAllOtherFamily = isalloter;
        deviceInfoList.clear();
        deviceInfoList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Example: 3 devices give 4 rows with the flag set and 3 without it.
        return isAllOtherFamily ? deviceInfoList.size() + 1 : deviceInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!isAllOtherFamily) {
            return DevSyncInnerAdpter.BODY_VIEW;
        } else {
            if (position == 0) {
                return DevSyncInnerAdpter.HEAD_VIEW;
            } else {
                return DevSyncInnerAdpter.BODY_VIEW;
            }
        }
    }

    static class DeviceItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconIv;
        TextView devNameTv;

        public DeviceItemHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_dev_icon);
            devNameTv = itemView.findViewById(R.id.tv_dev_name);
        }
    }

    static class DeviceItemHeader extends RecyclerView.ViewHolder {

        private TextView mTipsTv;

        public DeviceItemHeader(@NonNull View itemView) {
            super(itemView);
            mTipsTv = itemView.findViewById(R.id.tv_cancel_tips);
        }
    }

}
