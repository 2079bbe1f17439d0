/*
 * Part of the stand-in for the maker's cloud: what it keeps for the app itself, the app release
 * that it offers to the app's update check (none until one is published).
 */
package com.tuya.smart.cloud;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AppCloud {

    private Map<String, Object> release;

    /** Offers an app release: the update check's answer from now on. */
    public synchronized void publishRelease(String version, int upgradeLevel, String url, String title, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("version", version);
        map.put("upgradeLevel", upgradeLevel);
        map.put("url", url);
        map.put("title", title);
        map.put("message", message);
        map.put("eTag", Integer.toHexString((version + url).hashCode()));
        release = map;
    }

    private synchronized Map<String, Object> release() {
        return release == null ? null : new LinkedHashMap<>(release);
    }

    static void register(Cloud cloud) {
        cloud.api("tuya.m.app.version.upgrade.get", (account, post) -> cloud.app().release());
    }
}
