/*
 * Shows a string array as tappable example rows. setData swaps the array and redraws every row,
 * and a null array shows as empty. Each holder sets its click handler once, when it is created.
 * The handler reads the adapter's listener at tap time, so a listener set after binding still
 * works, and it hands over the row's text rather than its position.
 */
package com.tuya.speaker.scene.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.speaker.scene.R;

/**
 * Example inputs under a text field; tapping one hands its text to the listener.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(String s);
    }

    /**
     * The array starts empty so getItemCount works before setData. Later arrays are kept as given,
     * so an array changed outside without calling setData again leaves the rows stale.
     */
    private String[] data = new String[0];
    private OnItemClickListener listener;

    public void setData(String[] data) {
        this.data = data == null ? new String[0] : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.content.setText(data[position]);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * The holder is not static, so its handler reaches the adapter's current listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The text is read from the TextView, so it is whatever onBindViewHolder last
                    // set for this holder.
                    listener.onClick(content.getText().toString());
                }
            });
        }
    }
}
