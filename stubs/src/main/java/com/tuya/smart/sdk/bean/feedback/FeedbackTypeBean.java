/*
 * Stand-in for the maker SDK's feedback type: what a feedback is about (hdId, hdType) and its title.
 */
package com.tuya.smart.sdk.bean.feedback;

public class FeedbackTypeBean {
    private final String hdId;
    private final int hdType;
    private final String title;

    public FeedbackTypeBean(String hdId, int hdType, String title) {
        this.hdId = hdId;
        this.hdType = hdType;
        this.title = title;
    }

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public String getTitle() {
        return title;
    }
}
