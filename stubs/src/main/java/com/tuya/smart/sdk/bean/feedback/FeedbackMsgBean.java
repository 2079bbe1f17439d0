/*
 * Stand-in for the maker SDK's feedback message: one message of a feedback conversation, sent by
 * the user (type 0) or answered by the maker's staff (type 1); ctime in seconds.
 */
package com.tuya.smart.sdk.bean.feedback;

public class FeedbackMsgBean {
    private int id;
    private String content;
    private long ctime;
    private int type;
    private String hdId;
    private int hdType;

    public FeedbackMsgBean(int id, String content, long ctime, int type, String hdId, int hdType) {
        this.id = id;
        this.content = content;
        this.ctime = ctime;
        this.type = type;
        this.hdId = hdId;
        this.hdType = hdType;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public int getType() {
        return type;
    }

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }
}
