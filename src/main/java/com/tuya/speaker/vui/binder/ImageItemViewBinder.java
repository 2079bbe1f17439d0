/*
 * Renders a chat row whose reply is an ImageTemplate, shown as one cover image with a title, under
 * an optional timestamp and beside a right feedback bubble. Binding reads the id query parameter
 * from the template's first button URL into the holder's imageItemId. The card's click listener,
 * attached once in the constructor, routes to MUSIC_ALBUM_DETAIL with that id as EXTRA_ID. A
 * template without items hides the card.
 */
package com.tuya.speaker.vui.binder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tuya.android.core.utils.DensityUtils;
import com.tuya.android.core.utils.Logger;
import com.tuya.mobile.speaker.vui.entity.ImageTemplate;
import com.tuya.mobile.speaker.vui.entity.Message;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.Template;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.vui.R;
import com.tuya.speaker.vui.utils.VuiDateUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ImageItemViewBinder extends ItemViewBinder<MessageBean, ImageItemViewBinder.TextHolder> {

    private static final String TAG = "ImageItemViewBinder";


    @Override
    @NonNull
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.chat_item_image_view, parent, false);
        return new TextHolder(root);
    }

    /**
     * item.message is dereferenced without a null check, so each bound MessageBean has to carry a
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
        final ImageView mIvMusicIcon;
        final TextView mTvMusicName;
        final LinearLayout mLeftMessageLayout;

        /**
         * Id for the album route. It is reset to "" at the start of each ImageTemplate bind, so a
         * new ImageTemplate does not keep the previous row's id. It can become null when the URL
         * has no id parameter.
         */
        private String imageItemId;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvRightMessage = itemView.findViewById(R.id.tv_right_message);
            mIvMusicIcon = itemView.findViewById(R.id.iv_music_icon);
            mTvMusicName = itemView.findViewById(R.id.tv_music_name);
            mLeftMessageLayout = itemView.findViewById(R.id.ll_left_message);

            // The click does nothing when imageItemId is null or empty: no buttons, a URL without
            // an id parameter, or a parse failure.
            mLeftMessageLayout.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(imageItemId)) {
                    UrlRouter.execute(new UrlBuilder(view.getContext(), "MUSIC_ALBUM_DETAIL")
                            .putString("EXTRA_ID", imageItemId));
                }
            });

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

        void setMessageTime(boolean showTime, long msgStamp) {
            if (showTime) {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(VuiDateUtil.formatVuiDate(mTvTime.getContext(), msgStamp));
            } else {
                mTvTime.setVisibility(View.GONE);
            }
        }

        /**
         * A null template removes the card. For an ImageTemplate the route id is taken from the
         * buttons and the cover and title from the items. Each part reads only the first list
         * element.
         */
        void setLeftMessage(Template template) {
            if (template == null) {
                mLeftMessageLayout.setVisibility(View.GONE);
                return;
            }
            mLeftMessageLayout.setVisibility(View.VISIBLE);
            if (template instanceof ImageTemplate) {
                ImageTemplate imageTemplate = (ImageTemplate) template;

                imageItemId = "";
                List<ImageTemplate.ButtonsBean> buttonsBeans = imageTemplate.buttons;
                if (buttonsBeans != null && buttonsBeans.size() > 0) {
                    ImageTemplate.ButtonsBean buttonsBean = buttonsBeans.get(0);
                    try {
                        Uri uri = Uri.parse(buttonsBean.url);
                        imageItemId = uri.getQueryParameter("id");
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageItemId = "";
                    }
                }

                List<ImageTemplate.ItemsBean> itemsBeans = imageTemplate.items;
                // Only the first item is displayed. With a null or empty list the whole card is
                // hidden, even when the buttons supplied an id.
                if (itemsBeans != null && itemsBeans.size() > 0) {
                    ImageTemplate.ItemsBean itemsBean = itemsBeans.get(0);
                    // fitCenter scales the cover inside the view, and chat_default_logo is shown
                    // until Glide finishes loading.
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.chat_default_logo);
                    Glide.with(mIvMusicIcon).load(itemsBean.imageUrl).apply(options).into(mIvMusicIcon);

                    mTvMusicName.setText(itemsBean.title);
                } else {
                    mLeftMessageLayout.setVisibility(View.GONE);
                }

            } else {
                // Other template subtypes keep the card visible with a fixed error name and are
                // logged; imageItemId is not changed on this path.
                mTvMusicName.setText("wrong type3");
                Logger.e(TAG + "setLeftMessage:instanceof error " + template);
            }
        }

    }
}
