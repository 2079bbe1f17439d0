/*
 * Holds one entry of a message list: routing fields, a timestamp, identifiers, a showTime display
 * flag and the nested Message. Only toString has logic; it formats msgStamp through DateUtil so
 * the debug output shows a readable time.
 */
package com.tuya.mobile.speaker.vui.entity;

import androidx.annotation.Keep;

import com.tuya.mobile.speaker.utils.DateUtil;

/**
 * 消息列表数据
 * <p>
 * 第一层
 *
 * @see MessageListResponse
 */
@Keep
public class MessageBean {
    public String from;
    public String to;
    public String topic;
    public long msgStamp;
    public String msgTopic;
    public String msgId;
    public int dbId;
    public boolean showTime;//是否展示时间

    //第二层
    public Message message;

    @Override
    public String toString() {
        return "MessageBean{" +
                "msgStamp=" + DateUtil.longTimeToString(msgStamp) +
                ",from='" + from + '\'' +
                ", to='" + to + '\'' +
                "\n, topic='" + topic + '\'' +
                ", msgTopic='" + msgTopic + '\'' +
                "\n, msgId='" + msgId + '\'' +
                ", dbId=" + dbId +
                "\n, message=" + message +
                "\n, showTime=" + showTime +
                '}';
    }
}
