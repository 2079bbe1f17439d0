/*
 * An ArrayAdapter that inflates each row layout once, caches its holder in the view's tag and
 * binds the item every time the row is shown.
 */
package com.tuya.smart.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list adapter whose rows are one layout, each kept with its ViewHolder (made by view2Holder)
 * and filled by bindView.
 */
public abstract class BaseListArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * The single layout every row is inflated from.
     */
    private final int mResourceId;

    public BaseListArrayAdapter(Context context, int listViewResourceItemId, List<T> list) {
        super(context, listViewResourceItemId, list);
        mResourceId = listViewResourceItemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies layout params, but attach is false because the list adds the row
            // itself.
            convertView = LayoutInflater.from(getContext()).inflate(mResourceId, parent, false);
            holder = view2Holder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder from its first inflation, so view2Holder runs once
            // per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every call, recycled rows included, so bindView must set every view or old row
        // data shows through.
        bindView(holder, getItem(position));
        return convertView;
    }

    protected abstract ViewHolder view2Holder(View convertView);

    protected abstract void bindView(ViewHolder holder, T dataModel);
}
