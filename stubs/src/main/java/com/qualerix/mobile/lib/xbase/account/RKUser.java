/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the signed-in user
 * as its log uploads describe it.
 */
package com.qualerix.mobile.lib.xbase.account;

public class RKUser {

    private final String userId;
    private final String thirdUid;

    public RKUser(String userId, String thirdUid) {
        this.userId = userId;
        this.thirdUid = thirdUid;
    }

    public String toInfo() {
        return "userId=" + userId + ", thirdUid=" + thirdUid;
    }
}
