/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a Wi-Fi network,
 * its SSID and BSSID.
 */
package com.qualerix.mobile.lib.entity.bean.wifi;

public class WifiBean {

    private String ssid;
    private String bssid;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
