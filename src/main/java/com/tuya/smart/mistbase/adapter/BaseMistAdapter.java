/*
 * A RecyclerView adapter over a list of any item type. Each row is the platform one-line list item
 * showing String.valueOf of its item; the template name is stored for subclasses but not read
 * here. setData replaces the list without notifying the RecyclerView, so callers notify it
 * themselves. Taps go to the OnItemClickListener with the row's adapter position at tap time.
 */
package com.tuya.smart.mistbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows the Mist template named by data would draw; the app ships no row template, so
 * a row shows its item's text.
 */
public class BaseMistAdapter<T> extends RecyclerView.Adapter<BaseMistAdapter.MistHolder> {

    protected final Context mContext;
    protected final String mTemplateName;
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public BaseMistAdapter(Context context, String templateName) {
        mContext = context;
        mTemplateName = templateName;
    }

    public void setData(List<T> data) {
        // null becomes an empty list, so counting and binding never meet null; a non-null list is
        // used as given, not copied.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public MistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MistHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MistHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(String.valueOf(mData.get(position)));
        // The listener is read at tap time, so one set after binding still applies. The position
        // comes from getAdapterPosition, so a moved row reports its current place, or -1 while a
        // change is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MistHolder extends RecyclerView.ViewHolder {
        public MistHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
