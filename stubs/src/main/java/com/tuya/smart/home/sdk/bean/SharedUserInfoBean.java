/*
 * Stand-in for the maker SDK's user of a share: the account, its relation id and the name given to it.
 */
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private String userName;
    private long memeberId;
    private String remarkName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMemeberId(long memeberId) {
        this.memeberId = memeberId;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
