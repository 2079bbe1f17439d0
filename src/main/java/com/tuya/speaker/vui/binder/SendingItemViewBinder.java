/*
 * Shows a row holding a LoadView animation inside a container and ignores the bound MessageBean's
 * contents. onCreateViewHolder inflates chat_item_sending_view. The holder finds both views once
 * and sets the container's elevation to 0, and each bind calls performAnim to start the animation.
 */
package com.tuya.speaker.vui.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.speaker.common.widget.refresh.LoadView;
import com.tuya.speaker.vui.R;

import me.drakeet.multitype.ItemViewBinder;

public class SendingItemViewBinder extends ItemViewBinder<MessageBean, SendingItemViewBinder.TextHolder> {

    private static final String TAG = "LoadingItemViewBinder";


    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.chat_item_sending_view, parent, false);
        return new TextHolder(root);
    }

    /**
     * This runs on every bind, so a recycled holder starts its animation again when it is rebound.
     */
    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull MessageBean item) {
        holder.startLoadingAnimation();
    }


    static class TextHolder extends RecyclerView.ViewHolder {

        final LoadView mLoadingView;
        final LinearLayout mSendingLayout;


        TextHolder(@NonNull View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.lv_sending_view);
            mSendingLayout = itemView.findViewById(R.id.ll_sending);
            // Elevation is cleared on the container here, while the loading binder clears it on
            // the animation view itself.
            ViewCompat.setElevation(mSendingLayout, 0);
        }

        public void startLoadingAnimation() {
            mLoadingView.performAnim();
        }


    }
}
