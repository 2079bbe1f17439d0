/*
 * Renders the steps of a network check as RecyclerView rows, one per NetworkCheckBean. setData
 * replaces the rows and sets a shared showResult flag, then redraws every row. onBindViewHolder
 * builds each row's text, icons and tips from its bean and that flag. When the back image is the
 * rotating loading drawable, the checking icon spins.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckAdapter extends RecyclerView.Adapter<NetworkCheckAdapter.ViewHolder> {

    private Context mContext;
    List<NetworkCheckBean> list = new ArrayList<>();
    /**
     * Switches every row between in-progress display and result display; it changes only through
     * setData.
     */
    private boolean showResult = false;

    public NetworkCheckAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_network_check, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        NetworkCheckBean networkCheckBean = list.get(i);
        viewHolder.mCheckTv.setText(networkCheckBean.getCheckName());
        // A zero resource id means no left icon, so the image is cleared and hidden rather than
        // left from a recycled row.
        if (networkCheckBean.getResId() != 0) {
            viewHolder.mStateIv.setImageResource(networkCheckBean.getResId());
            viewHolder.mStateIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mStateIv.setImageResource(0);
            viewHolder.mStateIv.setVisibility(View.GONE);
        }
        if (networkCheckBean.getResBackId() != 0) {
            viewHolder.mCheckingStateIv.setImageResource(networkCheckBean.getResBackId());
        } else {
            viewHolder.mCheckingStateIv.setImageResource(0);
        }
        // The finished label and the checking icon are mutually exclusive: a finished check shows
        // the label, an unfinished one shows the icon.
        if (networkCheckBean.isFinishedCheck()) {
            viewHolder.mFInishCheckTv.setVisibility(View.VISIBLE);
            viewHolder.mCheckingStateIv.setVisibility(View.GONE);
        } else {
            viewHolder.mFInishCheckTv.setVisibility(View.GONE);
            viewHolder.mCheckingStateIv.setVisibility(View.VISIBLE);
        }

        // Result mode overrides the text set above with the result name and always hides the
        // finished label; tips appear only when the bean has non-null tips.
        if (showResult) {
            viewHolder.mCheckTv.setText(networkCheckBean.getResultCheckName());
            viewHolder.mFInishCheckTv.setVisibility(View.GONE);
            if (networkCheckBean.getCheckTips() != null) {
                viewHolder.mTipsTv.setText(networkCheckBean.getCheckTips());
                viewHolder.mTipsTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTipsTv.setText("");
                viewHolder.mTipsTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTipsTv.setText("");
            viewHolder.mTipsTv.setVisibility(View.GONE);
            viewHolder.mCheckTv.setText(networkCheckBean.getCheckName());
        }
        // Matching is by resource id, so only the loading drawable spins. The else branch stops a
        // spin a recycled view may still carry from an earlier row.
        if (networkCheckBean.getResBackId() == R.drawable.panel_rotate_loading) {
            addAnimation(viewHolder.mCheckingStateIv);
        } else {
            viewHolder.mCheckingStateIv.clearAnimation();
        }

        //显示前面的icon，隐藏后面的icon
        if (networkCheckBean.isShowLeft()) {
            // This runs last, so it overrides the visibility set above: a bean with resId 0 but
            // showLeft true still shows mStateIv, with its image cleared.
            viewHolder.mStateIv.setVisibility(View.VISIBLE);
            viewHolder.mCheckingStateIv.setVisibility(View.GONE);

        } else {
            viewHolder.mStateIv.setVisibility(View.GONE);
            viewHolder.mCheckingStateIv.setVisibility(View.VISIBLE);
        }
    }


    private void addAnimation(ImageView imageView) {
        // The animation is loaded afresh on each bind, and its interpolator is forced to linear so
        // the rotation speed stays constant.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.panel_rotate_wifi);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            imageView.startAnimation(operatingAnim);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<NetworkCheckBean> list, boolean showFinal) {
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list do not show here. A null list leaves the adapter empty.
        this.list.clear();
        if (list != null)
            this.list.addAll(list);
        showResult = showFinal;
        notifyDataSetChanged();
    }


    public void showLeft(boolean isShow) {

    }


    /**
     * Caches the five row views once per inflated row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mCheckTv;
        private ImageView mStateIv;
        private ImageView mCheckingStateIv;
        private TextView mFInishCheckTv;
        private TextView mTipsTv;

        public ViewHolder(View view) {
            super(view);

            mCheckTv = (TextView) view.findViewById(R.id.tv_check_state);
            mTipsTv = view.findViewById(R.id.tv_check_tips);
            mStateIv = (ImageView) view.findViewById(R.id.iv_check_state);
            mCheckingStateIv = (ImageView) view.findViewById(R.id.iv_checking_state);
            mFInishCheckTv = (TextView) view.findViewById(R.id.tv_finish_check);
        }
    }
}
