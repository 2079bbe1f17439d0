/*
 * Renders a chat row whose reply is a SimpleTemplate card: an icon, a title, and the first item's
 * title and merged content, beside an optional timestamp and a right feedback bubble.
 * onCreateViewHolder inflates chat_item_simple_view and the holder caches its views.
 * onBindViewHolder then fills the timestamp, right bubble and left card in turn. Clicking the card
 * routes to MUSIC_QQ_AUTHORIZATION whatever template is bound.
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
import com.tuya.mobile.speaker.vui.entity.Message;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.SimpleTemplate;
import com.tuya.mobile.speaker.vui.entity.Template;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.common.widget.RoundLayout;
import com.tuya.speaker.vui.R;
import com.tuya.speaker.vui.utils.VuiDateUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class SimpleItemViewBinder extends ItemViewBinder<MessageBean, SimpleItemViewBinder.TextHolder> {

    private static final String TAG = "SimpleItemViewBinder";


    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.chat_item_simple_view, parent, false);
        return new TextHolder(root);
    }

    /**
     * item.message is dereferenced without a null check, so every bound MessageBean has to carry a
     * message.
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

        TextHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvRightMessage = itemView.findViewById(R.id.tv_right_message);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvTitle = itemView.findViewById(R.id.tv_title);

            mTvItemTitle = itemView.findViewById(R.id.tv_item_title);
            mTvItemContent = itemView.findViewById(R.id.tv_item_content);
            mLeftMessageLayout = itemView.findViewById(R.id.ll_left_message);


            // The listener holds no per-row state, so rebinding a recycled holder needs no update
            // to it.
            mLeftMessageLayout.setOnClickListener(view ->
                    UrlRouter.execute(new UrlBuilder(itemView.getContext(), "MUSIC_QQ_AUTHORIZATION"))
            );
            //right message has shadow
            ViewCompat.setElevation(mTvRightMessage, DensityUtils.dip2px(mLeftMessageLayout.getContext(), 2));
        }

        /**
         * The right bubble shows only for a non-null feedback with non-empty voice text; otherwise
         * GONE removes it from the layout.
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

        /**
         * The header is shown only when showTime is set, with text from VuiDateUtil.formatVuiDate
         * for msgStamp.
         */
        void setMessageTime(boolean showTime, long msgStamp) {
            if (showTime) {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(VuiDateUtil.formatVuiDate(mTvTime.getContext(), msgStamp));
            } else {
                mTvTime.setVisibility(View.GONE);
            }
        }

        /**
         * A null template removes the card. For a SimpleTemplate, Glide loads the icon with the
         * chat_default_logo placeholder and fitCenter, and the title is set. Of the items only
         * get(0) is shown, with its content text taken from getMergeContent().
         */
        void setLeftMessage(Template template) {
            if (template == null) {
                mLeftMessageLayout.setVisibility(View.GONE);
                return;
            }
            mLeftMessageLayout.setVisibility(View.VISIBLE);
            if (template instanceof SimpleTemplate) {
                SimpleTemplate simpleTemplate = (SimpleTemplate) template;

                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.chat_default_logo);
                Glide.with(mIvIcon).load(simpleTemplate.icon).apply(options).into(mIvIcon);

                mTvTitle.setText(simpleTemplate.title);
                List<SimpleTemplate.ItemsBean> itemsBeans = simpleTemplate.items;
                // Null and empty item lists both hide the two item lines. Visibility is set in
                // both branches because a recycled holder may carry a previous row's state.
                if (itemsBeans != null && itemsBeans.size() > 0) {
                    mTvItemContent.setVisibility(View.VISIBLE);
                    mTvItemTitle.setVisibility(View.VISIBLE);
                    SimpleTemplate.ItemsBean bean = itemsBeans.get(0);
                    mTvItemTitle.setText(bean.title);
                    mTvItemContent.setText(bean.getMergeContent());
                } else {
                    mTvItemTitle.setVisibility(View.GONE);
                    mTvItemContent.setVisibility(View.GONE);
                }

            } else {
                // For any other subtype the card stays visible but is reset. Clearing the Glide
                // target cancels a load still pending for this ImageView, so a previous row's icon
                // cannot arrive later. The drawable is then nulled, the item lines are hidden and
                // the template is logged.
                mTvTitle.setText("wrong type");
                Glide.with(mIvIcon).clear(mIvIcon);
                mIvIcon.setImageDrawable(null);
                mTvItemTitle.setVisibility(View.GONE);
                mTvItemContent.setVisibility(View.GONE);
                Logger.e(TAG + "setLeftMessage:instanceof error " + template);
            }
        }

    }
}
