/*
 * Shows a row containing only a LoadView animation and ignores the bound MessageBean's contents.
 * onCreateViewHolder inflates chat_item_loading_view, and each bind calls performAnim again.
 */
package com.tuya.speaker.vui.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.speaker.common.widget.refresh.LoadView;
import com.tuya.speaker.vui.R;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingItemViewBinder extends ItemViewBinder<MessageBean, LoadingItemViewBinder.TextHolder> {

    private static final String TAG = "LoadingItemViewBinder";


    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.chat_item_loading_view, parent, false);
        return new TextHolder(root);
    }

    /**
     * Runs on every bind, including rebinds of a recycled holder, so the animation is started each
     * time the row is bound.
     */
    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull MessageBean item) {
        holder.startLoadingAnimation();
    }


    static class TextHolder extends RecyclerView.ViewHolder {

        final LoadView mLoadingView;


        TextHolder(@NonNull View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.lv_loading_view);
            // The loading view's elevation is set to 0 once, when the holder is created.
            ViewCompat.setElevation(mLoadingView, 0);
        }

        public void startLoadingAnimation() {
            mLoadingView.performAnim();
        }


    }
}
