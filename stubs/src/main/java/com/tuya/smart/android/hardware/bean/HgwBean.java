/*
 * Stand-in for the maker SDK's record of a gateway found on the local network: its id, whether
 * it carries a set-up token, its activation state and its protocol version.
 */
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
    private String gwId;
    private boolean token;
    private int active;
    private String version;

    public String getGwId() {
        return gwId;
    }

    public boolean isToken() {
        return token;
    }

    public int getActive() {
        return active;
    }

    public String getVersion() {
        return version;
    }
}
