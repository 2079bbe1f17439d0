/*
 * Caches each child view in a SparseArray keyed by its id, so later binds of a recycled row skip
 * findViewById.
 */
package com.tuya.recyclerview.holder;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's holder that finds the row's views by id, each once.
 */
public class AutoViewHolder extends RecyclerView.ViewHolder {

    public final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public AutoViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V get(int id) {
        View view = views.get(id);
        // A missing id is stored as null, so every call searches for it again.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
