/*
 * One page of message history, holding the entries, whether more entries remain, and the id of the
 * page's last message.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MessageListResponse {
    //消息创建记录
    private List<MessageBean> messageBeanList;

    //是否还有更多
    private boolean hasMore;

    //本页最后一条的消息id
    private long mgId;

    public List<MessageBean> getMessageBeanList() {
        // Lazily creates an empty list so callers never receive null; a null passed to the setter
        // is replaced with a new list on the next read.
        if (messageBeanList == null) {
            messageBeanList = new ArrayList<>();
        }
        return messageBeanList;
    }

    public void setMessageBeanList(List<MessageBean> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getMgId() {
        return mgId;
    }

    public void setMgId(long mgId) {
        this.mgId = mgId;
    }
}
