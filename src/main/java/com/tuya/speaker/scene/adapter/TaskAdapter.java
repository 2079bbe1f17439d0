/*
 * Shows a scene's actions as RecyclerView rows and turns taps on a row into SetIntent events
 * posted on RxBus. A tap on the delete icon posts TASK_DELETE, and a tap on the row layout posts
 * TASK_MODIFY along with the action's duration. setData replaces the list and redraws every row.
 * onBindViewHolder hands each holder its position and action, and the click listeners read these
 * when the tap happens, so they report the row the holder was last bound to.
 */
package com.tuya.speaker.scene.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity;
import com.tuya.speaker.scene.R;
import com.tuya.speaker.scene.event.SetIntent;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    private List<SceneDetailEntity.ActionBean> data;

    public void setData(List<SceneDetailEntity.ActionBean> data) {
        // A null argument becomes an empty list, so after any setData call the adapter shows zero
        // rows instead of holding null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setActionBean(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Until setData is first called, data is null; reporting 0 here keeps RecyclerView from
        // ever calling onBindViewHolder on it.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SceneDetailEntity.ActionBean actionBean;
        private int index;

        public TextView content;
        public ImageView ivDelete;
        public LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            layout = itemView.findViewById(R.id.layout);

            // Each listener is attached once per holder but reads actionBean and index at click
            // time, so rebinding the holder to another row needs no new listener.
            ivDelete.setOnClickListener(v -> {
                SetIntent intent = new SetIntent();
                intent.content = actionBean != null ? actionBean.desc : "";
                intent.index = index;
                intent.type = SetIntent.Type.TASK_DELETE;
                RxBus.post(intent);
            });

            layout.setOnClickListener(v -> {
                SetIntent intent = new SetIntent();
                intent.content = actionBean != null ? actionBean.desc : "";
                intent.index = index;
                intent.type = SetIntent.Type.TASK_MODIFY;
                // Only the modify event carries a duration; the delete event leaves it at
                // SetIntent's default of 0.
                intent.duration = actionBean != null ? actionBean.duration : 0;
                RxBus.post(intent);
            });
        }

        public void setActionBean(int index, SceneDetailEntity.ActionBean actionBean) {
            this.actionBean = actionBean;
            this.index = index;
            // A null action shows an empty row rather than failing, matching the empty content the
            // listeners send for it.
            content.setText(actionBean != null ? actionBean.desc : "");
        }
    }
}
