package com.tuya.speaker.config.bus;

/**
 * The Wi-Fi choice as posted on RxBus: valid with the network and password, or not valid when the
 * user cancelled.
 */
public class WifiEntity {
    private boolean valid;
    private String ssid;
    private String password;
    private String bssid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
