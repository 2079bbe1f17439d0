package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows linked devices in one of two modes. LINK_LIST shows an arrow on each row. LINK_CHOOSE
 * shows a checkbox, and selections are capped so already-related devices plus picks stay at three
 * or fewer. Each bind looks up the device and its room in the home data cache by device id, and a
 * row whose device is missing is blanked. The user's picks are kept in mCheckedData, which also
 * restores checkbox state when rows are recycled.
 */
public class DevLinkListAdapter extends RecyclerView.Adapter<DevLinkListAdapter.ViewHolder> {

    /**
     * Mode values are passed to the constructor and on to each ViewHolder, which shows the arrow
     * or the checkbox accordingly.
     */
    public static final int LINK_LIST = 1;
    public static final int LINK_CHOOSE = 2;

    private Context mContext;
    private List<DevLinkBean> mData;
    /**
     * Holds only the user's own picks, in tap order. Membership checks use DevLinkBean.equals, and
     * setData does not reset this list.
     */
    private List<DevLinkBean> mCheckedData;
    private int mType;

    /**
     * Counts related devices found while binding plus the user's own selections, and caps new
     * selections at 3. It is incremented the first time each related row is bound.
     */
    private int checkedNum;

    /**
     * Related beans already added to checkedNum. A rebind of the same row therefore counts it only
     * once. Example: two related rows bound gives checkedNum 2, leaving room for one pick. Related
     * rows are counted only once they are bound, i.e. scrolled into view.
     */
    private List<DevLinkBean> mRelatedData = new ArrayList<>();

    public DevLinkListAdapter(Context context, int type) {
        mContext = context;
        mType = type;
        mCheckedData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(List<DevLinkBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_link_list_item, parent, false);
        return new ViewHolder(view, mType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final DevLinkBean devLinkBean = mData.get(position);
        final DeviceBean deviceBean = getDeviceBean(mData.get(position));
        // When the device is not in the home data cache, binding stops here after clearing the
        // row's text, icon, tag and click listener.
        if (deviceBean == null) {
            // Clearing every field stops a recycled row from showing the previous device or
            // keeping its tag and click handler.
            holder.icon.setController(null);
            holder.name.setText("");
            holder.room.setVisibility(View.GONE);
            holder.choose.setChecked(false);
            holder.chooseBtn.setTag(null);
            holder.chooseBtn.setOnClickListener(null);
            return;
        }

        // 设置icon
        if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
            // Autoplay lets animated icons run as soon as they load.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(deviceBean.getIconUrl())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.icon.setController(draweeController);
        } else {
            holder.icon.setController(null);
        }

        holder.name.setText(deviceBean.getName());

        // An empty room name, which includes the cases with no bean or no room, hides the room
        // label.
        if (!TextUtils.isEmpty(getDeviceRoom(mData.get(position)))) {
            holder.room.setVisibility(View.VISIBLE);
            holder.room.setText(getDeviceRoom(mData.get(position)));
        } else {
            holder.room.setVisibility(View.GONE);
        }

        holder.chooseBtn.setTag(devLinkBean);
        // The checkbox state comes from mCheckedData, not from the view, so recycled rows show the
        // right selection.
        holder.choose.setChecked(mCheckedData.contains(devLinkBean));

        if (mType == LINK_CHOOSE) {
            if (devLinkBean != null) {
                // Related devices are disabled, so they cannot be toggled. They stay out of
                // mCheckedData and are counted only through mRelatedData.
                holder.chooseBtn.setEnabled(!devLinkBean.isRelate());
                holder.choose.setEnabled(!devLinkBean.isRelate());
                if (devLinkBean.isRelate() && !mRelatedData.contains(devLinkBean)) {
                    mRelatedData.add(devLinkBean);
                    checkedNum++;
                }
            }
        }
        holder.chooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking removes the pick and frees one slot under the cap.
                if (holder.choose.isChecked()) {
                    holder.choose.setChecked(false);
                    mCheckedData.remove(devLinkBean);
                    checkedNum--;
                } else if (checkedNum < 3) {
                    holder.choose.setChecked(true);
                    mCheckedData.add(devLinkBean);
                    checkedNum++;
                } else if (checkedNum >= 3) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.link_limit));
                }
            }
        });
    }

    /**
     * Returns the live list of user picks. It excludes devices that were already related.
     */
    public List<DevLinkBean> getCheckedData() {
        return mCheckedData;
    }

    private DeviceBean getDeviceBean(DevLinkBean bean) {
        if (bean == null) {
            return null;
        }
        // Returns null when the device is not in the home data cache. onBindViewHolder then blanks
        // the row.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
    }

    /**
     * Returns "" when the bean is null or the device has no room.
     */
    private String getDeviceRoom(DevLinkBean bean) {
        String room = "";
        if (bean == null) {
            return room;
        }

        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDevId());
        if (roomBean != null) {
            room = roomBean.getName();
        }
        return room;
    }

    /**
     * Requires setData to have been called and the position to be in range. Unlike getItemCount,
     * it does not guard against a null list.
     */
    public String getDevId(int position) {
        return mData.get(position).getDevId();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView name;
        TextView room;
        ImageView arrow;
        CheckBox choose;
        View chooseBtn;

        public ViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            icon = itemView.findViewById(R.id.sd_dev_icon);
            name = itemView.findViewById(R.id.tv_dev_name);
            room = itemView.findViewById(R.id.tv_dev_room);
            arrow = itemView.findViewById(R.id.iv_item_arrow);
            choose = itemView.findViewById(R.id.cb_choose_dev);
            chooseBtn = itemView.findViewById(R.id.btn_choose_dev);
            // A type other than the two constants leaves the layout's default visibility
            // untouched.
            if (type == LINK_LIST) {
                arrow.setVisibility(View.VISIBLE);
                choose.setVisibility(View.GONE);
                chooseBtn.setVisibility(View.GONE);
            } else if (type == LINK_CHOOSE) {
                arrow.setVisibility(View.GONE);
                choose.setVisibility(View.VISIBLE);
                chooseBtn.setVisibility(View.VISIBLE);
            }
        }
    }

}
