/*
 * Stand-in for the maker SDK's record of one DNS lookup: the host, its addresses and the time it took.
 */
package com.tuya.smart.android.network.api;

import java.util.List;

public class DnsStatBean {
    private String host;
    private List<String> ips;
    private long useTime;

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    @Override
    public String toString() {
        return "DnsStatBean{host=" + host + ", ips=" + ips + ", useTime=" + useTime + "}";
    }
}
