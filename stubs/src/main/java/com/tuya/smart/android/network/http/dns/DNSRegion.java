/*
 * Stand-in for the maker SDK's region that its DNS resolves for: the region the network client
 * talks to.
 */
package com.tuya.smart.android.network.http.dns;

import com.tuya.smart.android.network.TuyaSmartNetWork;

public final class DNSRegion {

    private static final DNSRegion INSTANCE = new DNSRegion();

    public static DNSRegion getInstance() {
        return INSTANCE;
    }

    public String getRegion() {
        return TuyaSmartNetWork.getRegion();
    }
}
