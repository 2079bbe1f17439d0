package com.tuya.mobile.speaker.tuya.service.vui.business;

import androidx.annotation.Keep;

/**
 * One line of a speaker's dialogue history: who spoke ("human" or the assistant), the text and
 * when, in milliseconds.
 */
@Keep
public class DialogHistoryDTO {
    private Long id;
    private long createTime;
    private String speaker;
    private String dialogData;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getDialogData() {
        return dialogData;
    }

    public void setDialogData(String dialogData) {
        this.dialogData = dialogData;
    }
}
