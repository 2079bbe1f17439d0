/*
 * Stand-in for the maker SDK's Wi-Fi set-up data sent to a gateway in access-point mode.
 */
package com.tuya.sdk.config.bean;

public class APConfigBean {
    private String ssid;
    private String passwd;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
