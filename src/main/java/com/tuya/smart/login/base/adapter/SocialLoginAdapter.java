/*
 * Renders a list of SocialItemBean entries as RecyclerView rows, each showing the bean's info text
 * and icon resource. Only the icon view is clickable. A tap passes the bean and its position to
 * the listener set through setOnItemClickListener, and nothing happens while no listener is set.
 * The bean list is held as passed to the constructor and is not modified by this adapter.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.SocialItemBean;

import java.util.ArrayList;

public class SocialLoginAdapter extends RecyclerView.Adapter<SocialLoginAdapter.SocialLoginViewHolder> {

    private ArrayList<SocialItemBean> beans = new ArrayList<>();
    private Context context;

    private OnItemClickListener mListener;

    public SocialLoginAdapter(Context context, ArrayList<SocialItemBean> beans) {
        this.beans = beans;
        this.context = context;
    }

    @NonNull
    @Override
    public SocialLoginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.login_item_social_items, null);
        return new SocialLoginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SocialLoginViewHolder holder, int adapterPositon) {
        // getInfo supplies the label, and getIcon supplies a drawable resource id that is passed
        // to setImageResource.
        holder.tvSocialChannelName.setText(beans.get(adapterPositon).getInfo());
        holder.ivSocialChannelIcon.setImageResource(beans.get(adapterPositon).getIcon());
        // The listener is attached to the icon only, so taps on the label or elsewhere in the row
        // are not reported.
        holder.ivSocialChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(beans.get(adapterPositon), adapterPositon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count follows the list passed to the constructor.
        return beans.size();
    }


    class SocialLoginViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSocialChannelName;
        private ImageView ivSocialChannelIcon;

        public SocialLoginViewHolder(View itemView) {
            super(itemView);
            tvSocialChannelName = (TextView) itemView.findViewById(R.id.tv_social_channel_name);
            ivSocialChannelIcon = (ImageView) itemView.findViewById(R.id.iv_social_channel_icon);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SocialItemBean bean, int position);
    }

}
