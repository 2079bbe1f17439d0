/*
 * Stand-in for the maker SDK's feedback entry (the cloud can't be reached here): the feedback
 * manager and a conversation's messages, answered by the in-memory cloud (com.tuya.smart.cloud),
 * which keeps what is sent.
 */
package com.tuya.smart.home.sdk.feedback;

import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.List;

public class TuyaFeekback {

    private interface Call<T> {
        T run(Cloud.Account account) throws CloudException;
    }

    private static <T> void answer(Call<T> call, ITuyaDataCallback<T> callback) {
        try {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            Cloud.Account account = Cloud.require(Cloud.get().accountOfSession(user == null ? null : user.getSid()));
            T result = call.run(account);
            Cloud.get().post(() -> callback.onSuccess(result));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    public class FeedbackManager {
        public void addFeedback(String contact, String content, String hdId, int hdType, ITuyaDataCallback<FeedbackMsgBean> callback) {
            answer(account -> Cloud.get().addFeedback(account, contact, content, hdId, hdType), callback);
        }

        public void getFeedbackType(ITuyaDataCallback<List<FeedbackTypeRespBean>> callback) {
            answer(account -> Cloud.get().feedbackTypes(), callback);
        }
    }

    public class FeedbackMsg {
        private final String hdId;
        private final int hdType;

        FeedbackMsg(String hdId, int hdType) {
            this.hdId = hdId;
            this.hdType = hdType;
        }

        public void getMsgList(ITuyaDataCallback<List<FeedbackMsgBean>> callback) {
            answer(account -> Cloud.get().feedbackMsgs(account, hdId, hdType), callback);
        }
    }

    private final FeedbackManager manager = new FeedbackManager();

    public FeedbackManager getFeedbackManager() {
        return manager;
    }

    public FeedbackMsg getFeedbackMsg(String hdId, int hdType) {
        return new FeedbackMsg(hdId, hdType);
    }
}
