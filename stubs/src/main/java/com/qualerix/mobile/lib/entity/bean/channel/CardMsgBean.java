/*
 * Stand-in for the speaker vendor SDK's chat card message (com.qualerix.mobile.lib, not in the
 * tree): one message of the voice assistant's channel, its text as JSON and its time stamp.
 */
package com.qualerix.mobile.lib.entity.bean.channel;

public class CardMsgBean {
    public String from;
    public String to;
    public String topic;
    public String msgTopic;
    public String msgId;
    public int dbId;
    public String msgTxt;
    public String msgStamp;
}
