/*
 * Shows a list of strings as popup menu rows. A tap reports the tapped row's text to the listener.
 * Every row but the last shows a divider line.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder>{
    private Context mContext;
    private List<String> mData;
    private OnItemClickListener mOnItemClickListener;

    public PopupAdapter(Context mContext, List<String> mData) {
        this.mContext = mContext;
        // Keeps the caller's list itself, so changes made to it appear after the adapter is
        // notified.
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_popup_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.item.setText(mData.get(position));
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(holder.item.getText().toString());
            }
        });
        // Only the last row hides its divider; with 3 items, row 2 hides it. The else branch
        // restores the divider on recycled rows.
        if (position == mData.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    public  static  class ViewHolder extends RecyclerView.ViewHolder{
        TextView item;
        View line;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.item = itemView.findViewById(R.id.tv_popup_item);
            this.line = itemView.findViewById(R.id.line);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(String text);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
