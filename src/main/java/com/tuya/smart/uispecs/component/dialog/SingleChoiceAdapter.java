/*
 * RecyclerView adapter that lists strings and tracks one selected index. Binding gives the row at
 * that index a visible, tinted check icon and one text color, and gives every other row a hidden
 * icon and another color. Tapping a row stores its position and rebinds the whole list, so at most
 * one row looks selected. getChoosePosition reports the current choice to the caller.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.SingleChoiceViewHolder> {
    private String[] mItms;
    private Context mContext;
    /**
     * Selected index. A value outside the item range, such as -1, leaves every row unselected
     * until one is tapped.
     */
    private int mChoosePosition;
    private OnChooseClickListener mListener;

    public SingleChoiceAdapter(Context context, String[] items, int choosePosition) {
        mItms = items;
        mContext = context;
        this.mChoosePosition = choosePosition;
    }

    @Override
    public SingleChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout size attributes are not turned into
        // RecyclerView params.
        View mView = View.inflate(mContext, R.layout.uispecs_item_single_choice_dialog, null);
        return new SingleChoiceViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(SingleChoiceViewHolder holder, final int adapterPosition) {
        if (mChoosePosition == adapterPosition) {
            holder.iv.setVisibility(View.VISIBLE);

            holder.iv.setColorFilter(mContext.getResources().getColor(R.color.uispecs_check_color));

            holder.tv.setTextColor(0xff22242c);
        } else {
            holder.iv.setVisibility(View.GONE);
            holder.tv.setTextColor(0xffa2a3aa);
        }
        holder.tv.setText(mItms[adapterPosition]);
        // Each listener keeps the position it was bound with. Every tap triggers a full rebind, so
        // those positions stay current for this fixed array.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoosePosition = adapterPosition;
                // A full refresh rebinds every row, which also clears the check on the row that
                // was selected before.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItms.length;
    }

    public int getChoosePosition() {
        return mChoosePosition;
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }


    class SingleChoiceViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView iv;
        RelativeLayout rl;

        public SingleChoiceViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv);
            rl = itemView.findViewById(R.id.rl);
        }
    }


    public interface OnChooseClickListener {
        void onClick(int position);
    }
}
