/*
 * One message of a feedback conversation, held in plain getters and setters; @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.tuya.smart.api.service.feedback;

import androidx.annotation.Keep;

@Keep
public class FeedbackMsgBean {

    private int id;
    private String content;
    /**
     * Seconds.
     */
    private long ctime;
    /**
     * 0: the user's message; others: the staff's.
     */
    private int type;
    private String hdId;
    private int hdType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    /**
     * The value is in seconds, so a millisecond-based time needs it multiplied by 1000, e.g. ctime
     * 60 gives 60000 ms.
     */
    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * Compare with 0 to tell the user's own messages from the staff's.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
}
