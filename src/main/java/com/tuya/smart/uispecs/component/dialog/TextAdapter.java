/*
 * RecyclerView adapter that shows a list of strings as clickable text rows. It reports a tapped
 * row's position to an optional ItemClick listener. Each row's content description is a string
 * resource plus its index, which gives every row a distinct accessibility and test label.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

    private String[] items;
    private Context mContext;
    private ItemClick itemClick;

    public TextAdapter(String[] items, Context context) {
        this.items = items;
        this.mContext = context;

    }

    public void setListener(ItemClick listener) {
        itemClick = listener;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout size attributes are not applied as
        // RecyclerView params.
        View mView = View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_text, null);

        return new TextViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, final int adapterPosition) {
        if (adapterPosition == 0) {
            holder.mDivider.setVisibility(View.INVISIBLE); //首条数据分割线不显示
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        holder.mtv.setText(items[adapterPosition]);
        // Example: row 2 gets the resource text followed by "_2".
        holder.mtv.setContentDescription(mContext.getString(R.string.auto_test_dialog_confirm) + "_" + adapterPosition);
        // The listener field is read at click time, so setListener still takes effect if it is
        // called after rows are bound.
        ViewUtil.preventRepeatedClick(holder.mtv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (itemClick != null) {
                    itemClick.onItemClick(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView mtv;
        private View mDivider;

        public TextViewHolder(View itemView) {
            super(itemView);
            mtv = itemView.findViewById(R.id.tv);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }

    public interface ItemClick {
        void onItemClick(int position);
    }

}
