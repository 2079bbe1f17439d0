package com.tuya.smart.base;

import android.view.View;

/**
 * One row of a BaseListArrayAdapter: it finds its views once and shows a row's data.
 */
public abstract class ViewHolder<T> {

    protected final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void initData(T data);
}
