/*
 * A feedback type name with its list of FeedbackTypeBean entries, kept whole by @Keep.
 */
package com.tuya.smart.api.service.feedback;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FeedbackTypeRespBean {

    private String type;
    private ArrayList<FeedbackTypeBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, null until setList is called.
     */
    public ArrayList<FeedbackTypeBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackTypeBean> list) {
        this.list = list;
    }
}
