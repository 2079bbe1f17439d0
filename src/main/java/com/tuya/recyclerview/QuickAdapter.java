package com.tuya.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.recyclerview.holder.AutoViewHolder;

/**
 * A SmartAdapter whose rows all come from one layout; subclasses fill a row in bindView.
 */
public abstract class QuickAdapter<T> extends SmartAdapter<T> {

    @LayoutRes
    private final int layoutId;

    public QuickAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
        return new AutoViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void bindVHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AutoViewHolder) holder, position, mData.get(position));
    }

    @Override
    public long getAdapterItemId(int position) {
        return position;
    }

    /**
     * Fills the row of the item at position (counted in the data, without a header).
     */
    public void bindView(AutoViewHolder holder, int position, T item) {
    }
}
