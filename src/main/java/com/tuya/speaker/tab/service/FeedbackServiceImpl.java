/*
 * Adapts the home SDK's feedback manager to the app's FeedbackService API. Each method forwards
 * its arguments to the SDK and, on success, copies every returned SDK bean field by field into the
 * app's bean types of the same simple names before calling the caller's callback. Errors pass
 * through unchanged. No state is kept between calls, and results arrive only through the
 * callbacks, on whatever thread the SDK invokes them.
 */
package com.tuya.speaker.tab.service;

import com.tuya.smart.api.service.common.ITuyaDataCallback;
import com.tuya.smart.api.service.feedback.FeedbackMsgBean;
import com.tuya.smart.api.service.feedback.FeedbackService;
import com.tuya.smart.api.service.feedback.FeedbackTypeBean;
import com.tuya.smart.api.service.feedback.FeedbackTypeRespBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class FeedbackServiceImpl extends FeedbackService {

    @Override
    public void addFeedback(String title, String content, String contact, int channel, final ITuyaDataCallback<FeedbackMsgBean> callback) {
        // The SDK callback and bean types share simple names with the app's imported types, so
        // they are written fully qualified throughout.
        TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().addFeedback(title, content, contact, channel, new com.tuya.smart.sdk.api.ITuyaDataCallback <com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean>() {
            @Override
            public void onSuccess(com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean feedbackMsgBean) {
                // Only these six fields (id, content, ctime, type, hdId and hdType) reach the
                // caller, in a new app-side bean.
                FeedbackMsgBean result = new FeedbackMsgBean();
                result.setId(feedbackMsgBean.getId());
                result.setContent(feedbackMsgBean.getContent());
                result.setCtime(feedbackMsgBean.getCtime());
                result.setType(feedbackMsgBean.getType());
                result.setHdId(feedbackMsgBean.getHdId());
                result.setHdType(feedbackMsgBean.getHdType());
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Error code and message are forwarded as-is, with no mapping.
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getFeedbackType(final ITuyaDataCallback<List<FeedbackTypeRespBean>> callback) {
        // The SDK answers with groups of feedback types, each holding a type and a list of
        // entries.
        TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().getFeedbackType(new com.tuya.smart.sdk.api.ITuyaDataCallback  <List<com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean>>() {
            @Override
            public void onSuccess(List<com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean> feedbackTypeRespBeans) {
                // Rebuilds the two-level structure, with a new bean per group carrying the same
                // type and a fresh list of copied entries. For 2 groups with 3 and 1 entries, the
                // caller gets 2 beans with lists of 3 and 1, in the same order.
                List<FeedbackTypeRespBean> result = new ArrayList<>();
                for (com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean item : feedbackTypeRespBeans) {
                    FeedbackTypeRespBean bean = new FeedbackTypeRespBean();
                    ArrayList<FeedbackTypeBean> typeList = new ArrayList<>();
                    for (com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean typeBean: item.getList()) {
                        FeedbackTypeBean type = new FeedbackTypeBean();
                        type.setHdId(typeBean.getHdId());
                        type.setHdType(typeBean.getHdType());
                        type.setTitle(typeBean.getTitle());
                        typeList.add(type);
                    }
                    bean.setType(item.getType());
                    bean.setList(typeList);
                    result.add(bean);
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getFeedback(String feedbackId, int channel, final ITuyaDataCallback<List<FeedbackMsgBean>> callback) {
        // Messages come from a per-feedback message object built from the id and channel, not from
        // the feedback manager used by the other two methods.
        TuyaHomeSdk.getTuyaFeekback().getFeedbackMsg(feedbackId, channel).getMsgList(new com.tuya.smart.sdk.api.ITuyaDataCallback  <List<com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean>>() {
            @Override
            public void onSuccess(List<com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean> result) {
                // Sized to the SDK list because exactly one app bean is added per SDK message, in
                // order.
                List<FeedbackMsgBean> msgList = new ArrayList<>(result.size());
                for (com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean item : result) {
                    FeedbackMsgBean msg = new FeedbackMsgBean();
                    msg.setId(item.getId());
                    msg.setContent(item.getContent());
                    msg.setCtime(item.getCtime());
                    msg.setType(item.getType());
                    msg.setHdId(item.getHdId());
                    msg.setHdType(item.getHdType());
                    msgList.add(msg);
                }
                callback.onSuccess(msgList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }
}
