/*
 * Plain data holder for a feedback type, with a string id, an integer type and a title, all read
 * and written through getters and setters.
 */
package com.tuya.smart.api.service.feedback;

import androidx.annotation.Keep;

@Keep
public class FeedbackTypeBean {

    private String hdId;
    private int hdType;
    private String title;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
