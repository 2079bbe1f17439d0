/*
 * Stand-in for the maker SDK's group of feedback types.
 */
package com.tuya.smart.sdk.bean.feedback;

import java.util.List;

public class FeedbackTypeRespBean {
    private final String type;
    private final List<FeedbackTypeBean> list;

    public FeedbackTypeRespBean(String type, List<FeedbackTypeBean> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public List<FeedbackTypeBean> getList() {
        return list;
    }
}
