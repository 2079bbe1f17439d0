/*
 * MVP contract for the chat screen: the view asks the presenter to reset, page in older messages
 * or send a message, and the presenter answers through view callbacks for loaded pages, empty or
 * failed loads, new messages, and the loading, sending and progress indicators.
 */
package com.tuya.speaker.vui.contract;

import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;

import java.util.List;

public interface ChatContract {
    interface Presenter extends BasePresenter {
        void loadMoreMessage();

        void reset();

        void sendNewMessage(boolean isSpeaker, String content);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 消息加载成功
         *
         * @param messageBeans
         */
        void onMessageLoad(List<MessageBean> messageBeans, boolean replace, boolean hasMore);

        /**
         * 当前设备无消息
         */
        void onMessageNo();

        /**
         * 消息加载错误，或者无网络
         */
        void onMessageLoadError();

        /**
         * 有新消息
         */
        void onMessageNew(MessageBean messageBean);

        void showProgressDialog();

        void disProgressDialog();

        void addLoadingView();

        void removeLoadingView();

        void addSendingView();

        void removeSendingView();
    }
}
