/*
 * Drives the chat screen for the current speaker device. start subscribes to MessageBean events on
 * RxBus and shows each as a new line, clearing the sending indicator; destroy disposes that
 * subscription, so start must be called first. loadMoreMessage pages through the history with
 * maxId as its cursor: 0 asks for the first page, each non-empty page moves it to the id the
 * response reports, and reset puts it back to 0. sendNewMessage shows a sending indicator and
 * removes it only on failure, leaving success to the incoming bus event.
 */
package com.tuya.speaker.vui.presenter;

import android.text.TextUtils;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.MessageListResponse;
import com.tuya.speaker.vui.contract.ChatContract;

import io.reactivex.disposables.Disposable;

/**
 * Pages the current device's dialogue history from the newest down (each page below the smallest
 * id of the last one) and sends typed lines; the speaker's lines come back as MessageBean on RxBus.
 */
public class VuiPresenter implements ChatContract.Presenter {

    /**
     * This is the number of messages asked for per page. The response's hasMore flag says whether
     * another page exists.
     */
    private static final int PAGE_SIZE = 20;

    private final ChatContract.View view;
    private Disposable messages;
    /** The smallest message id loaded so far; 0 before the first page. */
    private long maxId;

    public VuiPresenter(ChatContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Each incoming line clears the indicator first, so a pending send is treated as answered
        // by whatever line arrives next.
        messages = RxBus.broadcast(MessageBean.class).subscribe(messageBean -> {
            view.removeSendingView();
            view.onMessageNew(messageBean);
        });
    }

    @Override
    public void destroy() {
        RxBus.dispose(messages);
    }

    @Override
    public void reset() {
        maxId = 0;
    }

    @Override
    public void loadMoreMessage() {
        String devId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId;
        // This is captured before the call because the callback needs to know whether the request
        // was for the first page, and maxId may have changed by then.
        boolean first = maxId == 0;
        TuyaSpeakerSDK.getService().vui.vuiList(devId, maxId, PAGE_SIZE, new ISpeakerDataCallback<MessageListResponse>() {
            @Override
            public void onSuccess(MessageListResponse data) {
                // An empty first page means there is no history at all. An empty later page is
                // reported as a load with nothing more to come, so the screen can stop asking.
                if (data == null || data.getMessageBeanList().isEmpty()) {
                    if (first) {
                        view.onMessageNo();
                    } else {
                        view.onMessageLoad(data == null ? new java.util.ArrayList<>() : data.getMessageBeanList(), false, false);
                    }
                    return;
                }
                // The cursor moves to the id the response reports. A page reported with mgId 580
                // makes the next call ask from 580.
                maxId = data.getMgId();
                view.onMessageLoad(data.getMessageBeanList(), first, data.isHasMore());
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.onMessageLoadError();
            }
        });
    }

    @Override
    public void sendNewMessage(boolean isSpeaker, String content) {
        // Blank input, whether empty or only spaces, sends nothing and shows no indicator.
        if (TextUtils.isEmpty(content) || content.trim().isEmpty()) {
            return;
        }
        String devId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId;
        view.addSendingView();
        TuyaSpeakerSDK.getService().vui.vuiInput(devId, isSpeaker, content, new ISpeakerCallback() {
            // Success does nothing here; the indicator is removed when the speaker's reply arrives
            // through the subscription made in start.
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.removeSendingView();
            }
        });
    }
}
