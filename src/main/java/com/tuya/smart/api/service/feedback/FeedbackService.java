package com.tuya.smart.api.service.feedback;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.common.ITuyaDataCallback;

import java.util.List;

/**
 * Results come back only through ITuyaDataCallback: onSuccess with data, or onError with code and
 * message.
 */
public abstract class FeedbackService extends MicroService {

    /**
     * 添加反馈
     *
     * @param contactInfo
     * @param content
     * @param cateId
     * @param picUrl
     * @param callback
     */
    public abstract void addFeedback(String contactInfo, String content, String cateId, int picUrl, ITuyaDataCallback<FeedbackMsgBean> callback);

    /**
     * 获取反馈信息
     *
     * @param requestId
     * @param page
     * @param callback
     */
    public abstract void getFeedback(String requestId, int page, ITuyaDataCallback<List<FeedbackMsgBean>> callback);

    /**
     * Delivers the list of feedback types through the callback, with no return value.
     */
    public abstract void getFeedbackType(ITuyaDataCallback<List<FeedbackTypeRespBean>> callback);

}
