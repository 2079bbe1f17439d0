/*
 * Renders one chat row whose reply is a BriefTemplate card, as a binder in the multitype
 * ItemViewBinder scheme. onCreateViewHolder inflates chat_item_brief_view and the holder looks up
 * its views once. onBindViewHolder then fills the optional timestamp, the right bubble from the
 * message feedback and the left card from the message template. The holder keeps the bound card
 * title in briefType, and the card's click listener, attached once in the constructor, reads it at
 * click time to pick a route.
 */
package com.tuya.speaker.vui.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tuya.android.core.utils.DensityUtils;
import com.tuya.android.core.utils.Logger;
import com.tuya.mobile.speaker.vui.entity.BriefTemplate;
import com.tuya.mobile.speaker.vui.entity.Message;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.Template;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.widget.RoundLayout;
import com.tuya.speaker.vui.R;
import com.tuya.speaker.vui.utils.VuiDateUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BriefItemViewBinder extends ItemViewBinder<MessageBean, BriefItemViewBinder.TextHolder> {

    private static final String TAG = "BriefItemViewBinder";


    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.chat_item_brief_view, parent, false);
        return new TextHolder(root);
    }

    /**
     * item.message is dereferenced without a null check, so every MessageBean sent to this binder
     * has to carry a message.
     */
    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull MessageBean item) {
        holder.setRightMessage(item.message.feedback);
        holder.setMessageTime(item.showTime, item.msgStamp);
        holder.setLeftMessage(item.message.temp);

    }

    static class TextHolder extends RecyclerView.ViewHolder {

        final TextView mTvTime;
        final TextView mTvRightMessage;
        final ImageView mIvIcon;
        final TextView mTvTitle;

        final TextView mTvItemTitle;
        final TextView mTvItemContent;
        final RoundLayout mLeftMessageLayout;

        /**
         * Title of the last BriefTemplate bound to this holder; it is assigned only in
         * setLeftMessage's BriefTemplate branch and is read by the click listener.
         */
        private String briefType;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvRightMessage = itemView.findViewById(R.id.tv_right_message);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvTitle = itemView.findViewById(R.id.tv_title);

            mTvItemTitle = itemView.findViewById(R.id.tv_item_title);
            mTvItemContent = itemView.findViewById(R.id.tv_item_content);
            mLeftMessageLayout = itemView.findViewById(R.id.ll_left_message);

            // The listener is attached once and survives recycling, so it reads briefType when
            // clicked rather than capturing a value; a title equal to neither fixed literal makes
            // the click do nothing.
            mLeftMessageLayout.setOnClickListener(view -> {
                if (TextUtils.equals("闹钟", briefType)) {
                    UrlRouter.execute(new UrlBuilder(view.getContext(), "SKILL_CLOCK"));

                } else if (TextUtils.equals("提醒", briefType)) {
                    UrlRouter.execute(new UrlBuilder(view.getContext(), "SKILL_REMIND"));
                }

            });

            //right message has shadow
            ViewCompat.setElevation(mTvRightMessage, DensityUtils.dip2px(mLeftMessageLayout.getContext(), 2));
        }

        /**
         * The right bubble shows only when feedback exists and its voice text is non-empty;
         * otherwise GONE removes it from the layout.
         */
        void setRightMessage(Message.Feedback feedback) {
            ViewCompat.setElevation(mTvRightMessage, 0);
            if (feedback != null && !TextUtils.isEmpty(feedback.voice)) {
                mTvRightMessage.setVisibility(View.VISIBLE);
                mTvRightMessage.setText(feedback.voice);
            } else {
                mTvRightMessage.setVisibility(View.GONE);
            }
        }

        void setMessageTime(boolean showTime, long msgStamp) {
            if (showTime) {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(VuiDateUtil.formatVuiDate(mTvTime.getContext(), msgStamp));
            } else {
                mTvTime.setVisibility(View.GONE);
            }
        }

        /**
         * A null template removes the whole card. For a BriefTemplate, Glide loads the icon,
         * showing chat_default_logo until it arrives and scaling with fitCenter, and the title
         * fills both the header and briefType. Only items.get(0) is shown, so a list of 3 still
         * displays just the first title and subtitle. Any other subtype leaves the card visible
         * with a fixed error title and logs the template.
         */
        void setLeftMessage(Template template) {
            if (template == null) {
                mLeftMessageLayout.setVisibility(View.GONE);
                return;
            }
            mLeftMessageLayout.setVisibility(View.VISIBLE);
            if (template instanceof BriefTemplate) {
                BriefTemplate briefTemplate = (BriefTemplate) template;

                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.chat_default_logo);
                Glide.with(mIvIcon).load(briefTemplate.icon).apply(options).into(mIvIcon);

                mTvTitle.setText(briefTemplate.title);
                briefType = briefTemplate.title;
                List<BriefTemplate.ItemsBean> itemsBeans = briefTemplate.items;
                // Null and empty lists are treated alike. Visibility is set in both branches
                // because a recycled holder may still carry the previous row's state.
                if (itemsBeans != null && itemsBeans.size() > 0) {
                    mTvItemContent.setVisibility(View.VISIBLE);
                    mTvItemTitle.setVisibility(View.VISIBLE);
                    BriefTemplate.ItemsBean bean = itemsBeans.get(0);
                    mTvItemTitle.setText(bean.title);
                    mTvItemContent.setText(bean.subtitle);
                } else {
                    mTvItemTitle.setVisibility(View.GONE);
                    mTvItemContent.setVisibility(View.GONE);
                }

            } else {
                mTvTitle.setText("wrong type2");
                Logger.e(TAG + "setLeftMessage:instanceof error " + template);
            }
        }

    }
}
