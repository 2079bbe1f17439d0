/*
 * A RecyclerView adapter lists rooms for placing a device. Each row shows the room name and a
 * checked or unchecked icon taken from the bean's selected flag. A tap passes the row's current
 * adapter position to the registered listener. The adapter shares the list instance passed to its
 * constructor. setData refills that same list and does not notify, so callers must trigger a
 * refresh themselves. The click handler calls the listener without a null check, so
 * setOnItemClickListener must be called before rows can be tapped.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.RoomInfoBean;

import java.util.List;

/**
 * @description 配置设备房间位置适配器
 */
public class ConfigDevicePostionAdapter extends RecyclerView.Adapter<ConfigDevicePostionAdapter.RoomDetailViewHolder> {


    private Context mContext;
    /**
     * This is the caller's own list object, so setData's clear and addAll also change the caller's
     * list.
     */
    private List<RoomInfoBean> roomInfoBeanList;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * pos is the adapter position at the moment of the tap, not the position at bind time.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
    public ConfigDevicePostionAdapter(Context context, List<RoomInfoBean> list) {
        this.mContext = context;
        this.roomInfoBeanList = list;
    }

    @Override
    public RoomDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies its layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_room, parent, false);
        RoomDetailViewHolder holder = new RoomDetailViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RoomDetailViewHolder holder, int position) {
        final RoomInfoBean bean = roomInfoBeanList.get(position);
        holder.mNameView.setText(bean.getRoomName());
        // A fresh listener is set on every bind, so a recycled row never reports the room it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading getAdapterPosition at click time keeps the index correct after items
                // move. During a removal it can be RecyclerView.NO_POSITION (-1), and that value
                // is passed on unchanged.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        boolean isSelect = bean.isSelected();
        // Before Lollipop the icon is wrapped and set as the image, and only the checked icon is
        // tinted with the primary button colour. From Lollipop on, the untinted icon is set as the
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //获取一个Drawable，可以是BitmapDrawable、NinePatchDrawable、LayerDrawable……
            Drawable drawable;
            if (isSelect) {
                // DrawableCompat.wrap makes the drawable tintable on pre-Lollipop devices, where
                // setTint is not supported natively.
                drawable = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.panel_room_check));
                DrawableCompat.setTint(drawable, mContext.getResources().getColor(R.color.primary_button_bg_color));
                holder.mImageView.setImageDrawable(drawable);
            } else {
                drawable = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.panel_room_uncheck));
                holder.mImageView.setImageDrawable(drawable);
            }
        } else {
            holder.mImageView.setBackgroundResource(isSelect ?
                    R.drawable.panel_room_check : R.drawable.panel_room_uncheck);
        }

    }

    @Override
    public int getItemCount() {
        return roomInfoBeanList.size();
    }


    /**
     * Clears the list, then copies in the new entries. A null list leaves it empty. No notify is
     * issued here.
     */
    public synchronized void setData(List<RoomInfoBean> list) {
        roomInfoBeanList.clear();
        if (list != null) {
            roomInfoBeanList.addAll(list);
        }
    }

    /**
     * Returns the live list, so the caller's edits to selection flags show up on the next bind.
     */
    public List<RoomInfoBean> getData() {
        return roomInfoBeanList;
    }


    static class RoomDetailViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final ImageView mImageView;

        RoomDetailViewHolder(View itemView) {

            super(itemView);
            mNameView = itemView.findViewById(R.id.tv_room_name);
            mImageView = itemView.findViewById(R.id.iv_room_icon);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
