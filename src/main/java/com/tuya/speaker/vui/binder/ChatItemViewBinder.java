/*
 * Renders a chat row whose reply is a plain-text ChatTemplate: an optional timestamp, a right
 * bubble from the message feedback, and a left bubble holding the template's tts text.
 * onCreateViewHolder inflates chat_item_chat_view and the holder caches its views.
 * onBindViewHolder calls the three setters on each bind, and the left bubble's container is hidden
 * when its text holds nothing visible.
 */
package com.tuya.speaker.vui.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.core.utils.DensityUtils;
import com.tuya.android.core.utils.Logger;
import com.tuya.mobile.speaker.vui.entity.ChatTemplate;
import com.tuya.mobile.speaker.vui.entity.Message;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.Template;
import com.tuya.speaker.vui.R;
import com.tuya.speaker.vui.utils.VuiDateUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ChatItemViewBinder extends ItemViewBinder<MessageBean, ChatItemViewBinder.TextHolder> {

    private static final String TAG = "ChatItemViewBinder";


    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.chat_item_chat_view, parent, false);
        return new TextHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull MessageBean item) {
        holder.setRightMessage(item.message.feedback);
        holder.setMessageTime(item.showTime, item.msgStamp);
        holder.setLeftMessage(item.message.temp);


    }

    static class TextHolder extends RecyclerView.ViewHolder {

        final TextView mTvTime;
        final TextView mTvRightMessage;
        final TextView mTvLeftMessage;
        final LinearLayout mLeftMessageLayout;

        /**
         * The views are looked up once per holder and reused on every rebind; only the visibility
         * and text set by the setters change.
         */
        TextHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvRightMessage = itemView.findViewById(R.id.tv_right_message);
            mTvLeftMessage = itemView.findViewById(R.id.tv_left_message);
            mLeftMessageLayout = itemView.findViewById(R.id.ll_left_message);

            //right message has shadow
            ViewCompat.setElevation(mTvRightMessage, DensityUtils.dip2px(mLeftMessageLayout.getContext(), 2));
        }

        /**
         * Unlike the other binders' versions, feedback starting with "tts" has that leading text
         * replaced by the chat_tts_speaker string resource. For example, "ttsHello" becomes the
         * resource text followed by "Hello". The left text view is used only to reach a Context
         * for resources.
         */
        void setRightMessage(Message.Feedback feedback) {
            ViewCompat.setElevation(mTvRightMessage, 0);
            if (feedback != null && !TextUtils.isEmpty(feedback.voice)) {
                mTvRightMessage.setVisibility(View.VISIBLE);
                String voice = feedback.voice;
                if (feedback.voice.startsWith("tts")) {
                    String tts = mTvLeftMessage.getContext().getString(R.string.chat_tts_speaker);
                    // replaceFirst treats "tts" as a regular expression, which here matches just
                    // those three literal characters, and the startsWith check ensures the first
                    // match is the prefix.
                    voice = feedback.voice.replaceFirst("tts", tts);
                }
                mTvRightMessage.setText(voice);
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
         * A null template hides both the text and its container. For a ChatTemplate both are made
         * visible and the tts text is set, then the container is hidden again if the text has
         * nothing visible. Any other subtype hides only the text view and logs the template.
         */
        void setLeftMessage(Template template) {
            if (template == null) {
                mTvLeftMessage.setVisibility(View.GONE);
                mLeftMessageLayout.setVisibility(View.GONE);
                return;
            }
            if (template instanceof ChatTemplate) {
                ChatTemplate chatTemplate = (ChatTemplate) template;
                mTvLeftMessage.setVisibility(View.VISIBLE);
                mLeftMessageLayout.setVisibility(View.VISIBLE);
                String text = chatTemplate.tts;
                mTvLeftMessage.setText(text);

                // hide the bubble when the text is only whitespace or non-breaking spaces
                String s = text == null ? "" : text.replaceAll("[\\u00A0]+", "").trim();
                if (TextUtils.isEmpty(s)) {
                    mLeftMessageLayout.setVisibility(View.GONE);
                }
            } else {
                Logger.e(TAG + "setLeftMessage: " + template);
                mTvLeftMessage.setVisibility(View.GONE);
            }

        }

    }
}
