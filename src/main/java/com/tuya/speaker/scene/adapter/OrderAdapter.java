/*
 * Lists a scene's command strings and turns a delete tap into an RxBus event instead of removing
 * the row. setData replaces the list, with null shown as empty, and redraws every row. Each bind
 * stores the row's position and text in its holder, and the delete handler set at creation reads
 * them at tap time. The adapter never changes its own list, so a row goes away only when the
 * event's receiver calls setData with the command removed.
 */
package com.tuya.speaker.scene.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.speaker.scene.R;
import com.tuya.speaker.scene.event.SetIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * The spoken commands of a scene. A row's delete button posts an ORDER_DELETE SetIntent on RxBus
 * with the command and its position.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    /**
     * The list is kept as given, not copied.
     */
    private List<String> data = new ArrayList<>();

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position stored here is the index a delete reports. setData redraws every row, so
        // after each change every holder is given its new position.
        holder.setOrder(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * order and index are written by setOrder on each bind and read by the delete handler.
         */
        private String order;
        private int index;
        private final TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(v -> {
                SetIntent intent = new SetIntent();
                // A null command is sent as an empty string.
                intent.content = order != null ? order : "";
                intent.index = index;
                intent.type = SetIntent.Type.ORDER_DELETE;
                RxBus.post(intent);
            });
        }

        void setOrder(int index, String order) {
            this.order = order;
            this.index = index;
            content.setText(order);
        }
    }
}
