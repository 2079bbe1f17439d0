/*
 * Shows each item's String.valueOf text in one inflated row and greys out any row matching the
 * not-selectable text.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.stencil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts, one a row; the row whose text is the not-selectable text is shown but can't be
 * picked.
 */
public class SimpleListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Object> mData = new ArrayList<>();
    private String mNoSelectedText;

    public SimpleListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the items, so later changes to the caller's list don't show; null clears the list.
     * Either way the rows are redrawn.
     */
    public void setData(List<Object> data, String noSelectedText) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mNoSelectedText = noSelectedText;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items shift.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Compares by text, so a null item counts as "null"; for example, with noSelectedText
        // "None" an item "None" is disabled. A null noSelectedText enables every row.
        return mNoSelectedText == null || !mNoSelectedText.equals(String.valueOf(mData.get(position)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.panel_dialog_action_item, parent, false);
        }
        // The cast needs the layout's root view to be a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(String.valueOf(mData.get(position)));
        textView.setEnabled(isEnabled(position));
        // Disabled rows are drawn at 40% opacity.
        textView.setAlpha(isEnabled(position) ? 1f : 0.4f);
        return convertView;
    }
}
