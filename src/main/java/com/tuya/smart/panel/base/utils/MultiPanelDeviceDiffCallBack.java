/*
 * Tells DiffUtil how two PanelDeviceBean lists differ: rows are the same item when their device
 * ids match, and unchanged when name, room name and rule flag all match, so only those three
 * fields cause a rebind.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.List;

/** Compares two device lists of the multi-control device picker: same device id, same name and state. */
public class MultiPanelDeviceDiffCallBack extends DiffUtil.Callback {

    private final List<PanelDeviceBean> oldList;
    private final List<PanelDeviceBean> newList;

    public MultiPanelDeviceDiffCallBack(List<PanelDeviceBean> oldList, List<PanelDeviceBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals accepts null, so two rows with null ids count as the same item.
        return TextUtils.equals(oldList.get(oldItemPosition).getDevId(), newList.get(newItemPosition).getDevId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PanelDeviceBean a = oldList.get(oldItemPosition);
        PanelDeviceBean b = newList.get(newItemPosition);
        return TextUtils.equals(a.getName(), b.getName()) && TextUtils.equals(a.getRoomName(), b.getRoomName())
                && a.isRule() == b.isRule();
    }
}
