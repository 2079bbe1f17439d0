/*
 * Stand-in for the maker SDK's answer to a new share: its relation id and the receiver's name.
 */
package com.tuya.sdk.personal.bean;

public class AddShareInfoBean {
    private long relationId;
    private String receiverName;

    public long getRelationId() {
        return relationId;
    }

    public String getReceiverName() {
        return receiverName;
    }
}
