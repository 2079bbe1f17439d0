/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a card of the
 * voice assistant (what a device heard or said, msgTxt being its JSON), from the history or posted
 * on the default EventBus as it happens.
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
    /** "yyyy-MM-dd HH:mm:ss". */
    public String msgStamp;
}
