/*
 * Implements the voice-dialog service on top of cloud calls and the RxBus event bus. The
 * constructor subscribes to MQ_501_VuiDialog events and reposts each one as a MessageBean. vuiList
 * fetches a page of dialog history and converts it into the same MessageBean form. vuiInput
 * registers MQTT and then sends a user message. In both conversions, "human" turns become Feedback
 * entries shown with a time, and any other speaker becomes a ChatTemplate tts entry shown without
 * one.
 */
package com.tuya.mobile.speaker.tuya.service.vui;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.tuya.service.mqtt.MqttCenter;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_VuiDialog;
import com.tuya.mobile.speaker.tuya.service.vui.business.DialogHistoryDTO;
import com.tuya.mobile.speaker.tuya.service.vui.business.VuiBusiness;
import com.tuya.mobile.speaker.vui.IVuiService;
import com.tuya.mobile.speaker.vui.entity.ChatTemplate;
import com.tuya.mobile.speaker.vui.entity.Message;
import com.tuya.mobile.speaker.vui.entity.MessageBean;
import com.tuya.mobile.speaker.vui.entity.MessageListResponse;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

public class TuyaVuiServiceImpl implements IVuiService {
    private static final String TAG = "TuyaVuiServiceImpl";

    public TuyaVuiServiceImpl() {
        // Each constructed instance adds its own subscription here, so every dialog event is
        // reposted once per instance.
        RxBus.broadcast(MQ_501_VuiDialog.class).subscribe(mq_501_vuiDialog -> {
            MessageBean messageBean = new MessageBean();
            Message message = new Message();
            ChatTemplate chatTemplate = new ChatTemplate();
            //转换为MS的时间
            messageBean.msgStamp = mq_501_vuiDialog.t * 1000L;
            messageBean.from = mq_501_vuiDialog.dataId;
            // Only the exact string "human" counts as the user. Any other speaker, including null,
            // takes the assistant branch.
            if (TextUtils.equals(mq_501_vuiDialog.data.data.speaker, "human")) {
                messageBean.showTime = true;
                Message.Feedback feedback = new Message.Feedback();
                feedback.voice = mq_501_vuiDialog.data.data.text;
                // voiceUrl gets the same spoken text as voice; the event supplies no separate URL.
                feedback.voiceUrl = mq_501_vuiDialog.data.data.text;
                message.feedback = feedback;
            } else {
                messageBean.showTime = false;
                message.feedback = null;
                chatTemplate.tts = mq_501_vuiDialog.data.data.text;
                message.temp = chatTemplate;
            }
            messageBean.message = message;
            // The converted bean goes back onto RxBus for whatever consumes MessageBean events.
            RxBus.post(messageBean);
        });
    }

    /**
     * Requests history for devId with maxId and size through VuiBusiness. It reports either the
     * converted page or the server error code and message through callback.
     */
    @Override
    public void vuiList(@NonNull String devId, long maxId, int size,
                        @NonNull ISpeakerDataCallback<MessageListResponse> callback) {
        Log.d(TAG, "vuiList() called with: devId = [" + devId + "], maxId = [" + maxId + "], size = [" + size + "], callback = [" + callback + "]");
        new VuiBusiness().getVuiList(devId, maxId, size, new Business.ResultListener<ArrayList<DialogHistoryDTO>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DialogHistoryDTO> dialogHistoryDTOList, String apiName) {
                Log.d(TAG, "onFailure() called with: businessResponse = [" + bizResponse.getErrorMsg() + "], s = [" + bizResponse.getErrorCode() + "], s2 = [" + apiName + "]");
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DialogHistoryDTO> dialogHistoryDTOS, String apiName) {
                // A null list is treated as empty, which yields hasMore false, an empty bean list
                // and MgId 0.
                dialogHistoryDTOS = dialogHistoryDTOS == null ? new ArrayList<>() : dialogHistoryDTOS;
                Log.d(TAG, "onSuccess() called with: businessResponse = [" + bizResponse + "], s = [" + dialogHistoryDTOS.size() + "], s2 = [" + apiName + "]");
                MessageListResponse response = new MessageListResponse();
                //如果说list的size小于请求的size，则没有更多对话了
                if (dialogHistoryDTOS.size() < size) {
                    response.setHasMore(false);
                } else {
                    // A full page, e.g. 20 returned for size 20, reports more even when it is the
                    // last one. The caller's next request can then come back empty.
                    response.setHasMore(true);
                }
                List<MessageBean> messageBeanList = new ArrayList<>(dialogHistoryDTOS.size());
                // MgId ends as the smallest id in the page. It stays 0 when no
                // non-null entry exists.
                long MgId = 0L;
                for (DialogHistoryDTO dto : dialogHistoryDTOS) {
                    // Null entries are skipped, so the bean list can be shorter than the raw page
                    // that hasMore was judged on.
                    if (dto == null) {
                        continue;
                    }
                    // Example: ids 105, 103, 104 leave MgId at 103. A first non-null entry always
                    // sets it, because 0 means nothing has been seen yet.
                    if (MgId == 0 || MgId > dto.getId().longValue()) {
                        MgId = dto.getId().longValue();
                    }
                    MessageBean messageBean = new MessageBean();
                    Message message = new Message();
                    ChatTemplate chatTemplate = new ChatTemplate();
                    // History uses createTime as the stamp directly, without the
                    // seconds-to-milliseconds scaling applied to live events in the constructor.
                    messageBean.msgStamp = dto.getCreateTime();
                    if (TextUtils.equals(dto.getSpeaker(), "human")) {
                        //用户对话
                        messageBean.showTime = true;
                        Message.Feedback feedback = new Message.Feedback();
                        feedback.voice = dto.getDialogData();
                        feedback.voiceUrl = dto.getDialogData();
                        message.feedback = feedback;
                    } else {
                        //助手对话
                        messageBean.showTime = false;
                        message.feedback = null;
                        chatTemplate.tts = dto.getDialogData();
                        message.temp = chatTemplate;
                    }
                    messageBean.message = message;
                    messageBeanList.add(messageBean);
                }
                response.setMgId(MgId);
                response.setMessageBeanList(messageBeanList);
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void vuiInput(@NonNull String devId, boolean tts, @NonNull String message, @NonNull ISpeakerCallback callback) {
        // MQTT registration runs on every input, before the send request is issued.
        MqttCenter.getInstance().registerMqtt();
        Log.d(TAG, "vuiInput() called with: devId = [" + devId + "], tts = [" + tts + "], message = [" + message + "], callback = [" + callback + "]");
        new VuiBusiness().vuiSend(devId, tts, message, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                Log.d(TAG, "onFailure() called with: businessResponse = [" + businessResponse + "], s = [" + result + "], s2 = [" + apiName + "]");

                callback.onFailed(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                Log.d(TAG, "onSuccess() called with: businessResponse = [" + businessResponse + "], s = [" + result + "], s2 = [" + apiName + "]");

                // Success only confirms that the send was accepted; the string result is logged
                // and not passed on to the caller.
                callback.onSuccess();
            }
        });
    }

}
