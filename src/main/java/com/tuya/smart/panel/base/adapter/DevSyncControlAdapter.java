/*
 * Shows a two-level list of sync targets: each outer row is either an entry of the bean's mcGroups
 * or an entry of its deviceList. Each row has a selected or unselected check icon driven by
 * isCurrentDev, and a nested vertical RecyclerView filled by a DevSyncInnerAdpter. Positions below
 * the group count map to groups, and later positions map to devices offset by that count.
 * updateData swaps the bean and rebinds every row. Row taps reach the caller's onItemCheckListener
 * as positions, and DevSyncControlItemDecoration paints a divider under each child.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevSyncControlAdapter extends RecyclerView.Adapter<DevSyncControlAdapter.DevSyncItemHolder> {

    private Context mContext;
    private onItemCheckListener onItemCheckListener;
    private DeviceSyncControlBean deviceSyncControlBean;

    private Map<Integer, DevSyncInnerAdpter> adpterMap = new HashMap<>();

    /**
     * Replaces the whole bean and rebinds every row with no diffing, so each nested list is
     * rebuilt on its next bind.
     */
    public void updateData(DeviceSyncControlBean deviceSyncControlBean) {
        this.deviceSyncControlBean = deviceSyncControlBean;
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(DevSyncControlAdapter.onItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public DevSyncControlAdapter(Context context, DeviceSyncControlBean deviceSyncControlBean) {
        this.mContext = context;
        this.deviceSyncControlBean = deviceSyncControlBean;
    }

    @NonNull
    @Override
    public DevSyncItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with a null parent, so the root's layout params are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_sync_control_list_item, null, false);
        return new DevSyncItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DevSyncItemHolder itemHolder, final int p) {
        // Matches getItemCount, which reports zero rows while the bean is null.
        if (deviceSyncControlBean == null) {
            return;
        }
        boolean isAllotherFamily = false;
        // Position mapping: with 2 groups and 3 devices there are 5 rows, where p=1 is group 1 and
        // p=3 is device 3-2=1. Only group rows carry the all-others-family flag; device rows keep
        // false.
        if (p < deviceSyncControlBean.getMcGroups().size()) {
            isAllotherFamily = deviceSyncControlBean.getMcGroups().get(p).isAllOthersFamily();
            if (deviceSyncControlBean.getMcGroups().get(p).isCurrentDev()) {
                itemHolder.mCheckIconIv.setImageResource(R.drawable.panel_sync_selected);
            } else {
                itemHolder.mCheckIconIv.setImageResource(R.drawable.panel_sync_unselected);
            }
        } else {
            // When deviceList is empty, getItemCount equals the group count, so a position past
            // the groups cannot reach this branch.
            if (deviceSyncControlBean.getDeviceList().size() != 0) {
                if (deviceSyncControlBean.getDeviceList().get(p - deviceSyncControlBean.getMcGroups().size()).isCurrentDev()) {
                    itemHolder.mCheckIconIv.setImageResource(R.drawable.panel_sync_selected);
                } else {
                    itemHolder.mCheckIconIv.setImageResource(R.drawable.panel_sync_unselected);
                }
            }
        }
        // The listener is replaced on every bind, so a recycled view reports the position it was
        // last bound to.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemCheckListener != null){
                    onItemCheckListener.onItemChecked(v, p);
                }
            }
        });
        // A group row shows its group detail list. A device row is wrapped in a one-element list
        // so the same inner adapter renders both kinds.
        List<DeviceSyncControlBean.DeviceInfo> deviceInfoList;
        if (p < deviceSyncControlBean.getMcGroups().size()) {
            deviceInfoList = deviceSyncControlBean.getMcGroups().get(p).getGroupDetail();
        } else {
            deviceInfoList = new ArrayList<>();
            deviceInfoList.add(deviceSyncControlBean.getDeviceList().get(p - deviceSyncControlBean.getMcGroups().size()));
        }

        initInnerData(itemHolder, deviceInfoList, isAllotherFamily);

    }

    /**
     * Every bind installs a fresh layout manager and inner adapter on the nested list, so no
     * nested state carries over between rows.
     */
    private void initInnerData(DevSyncItemHolder itemHolder, List<DeviceSyncControlBean.DeviceInfo> deviceInfoList,
                               boolean isAllotherFamily) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        itemHolder.mDeviceListRv.setLayoutManager(linearLayoutManager);
        DevSyncInnerAdpter innerAdpter = new DevSyncInnerAdpter(mContext, deviceInfoList,isAllotherFamily);
        itemHolder.mDeviceListRv.setAdapter(innerAdpter);
        innerAdpter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (deviceSyncControlBean == null) {
            return 0;
        }
        // Total rows = groups + devices. Both lists are dereferenced, so neither may be null while
        // a bean is set.
        return deviceSyncControlBean.getMcGroups().size() + deviceSyncControlBean.getDeviceList().size();
    }

    static class DevSyncItemHolder extends RecyclerView.ViewHolder {
        private RecyclerView mDeviceListRv;
        private ImageView mCheckIconIv;

        public DevSyncItemHolder(@NonNull View itemView) {
            super(itemView);
            mCheckIconIv = (ImageView)itemView.findViewById(R.id.iv_check);
            mDeviceListRv = itemView.findViewById(R.id.rv_dev_list);
        }
    }

    /**
     * Reserves space under every child equal to the divider's intrinsic height and paints the
     * divider in that space. The drawable is loaded once from the application context.
     */
    public static class DevSyncControlItemDecoration extends RecyclerView.ItemDecoration {

        private final Drawable mDivider;

        public DevSyncControlItemDecoration() {
            mDivider = ResourceUtils.getDrawable(TuyaSdk.getApplication(), R.drawable.panel_list_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawHorizontalLine(c, parent, state);
        }

        /**
         * Dividers span the parent's width inside its padding. Example: child bottom 120, bottom
         * margin 8, divider height 1 gives bounds top 128 and bottom 129.
         */
        public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Receives the tapped row view and the adapter position captured when that row was bound.
     */
    public interface onItemCheckListener{
        void onItemChecked(View view, int position);
    }

}
