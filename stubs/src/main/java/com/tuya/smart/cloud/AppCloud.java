/*
 * Part of the stand-in for the maker's cloud: what it keeps for the app itself, the app release
 * that it offers to the app's update check (none until one is published), and the file storage that
 * it signs uploads for: a signed PUT URL under the storage's address for a signed-in account's file,
 * and the key that the stored file is then known by.
 */
package com.tuya.smart.cloud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AppCloud {

    private Map<String, Object> release;
    private String storageUrl;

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

    /** Where the file storage takes uploads (by default the region's storage host). */
    public synchronized void setStorageUrl(String url) {
        storageUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private synchronized String storageUrl() {
        return storageUrl != null ? storageUrl : "https://storage-" + com.tuya.smart.android.network.TuyaSmartNetWork.getRegion()
                .toLowerCase(java.util.Locale.ROOT) + ".cloud.example";
    }

    /** A signed upload of one file into the bucket, under a key of the account's own. */
    private Map<String, Object> uploadSign(Cloud.Account account, Map<String, Object> post) throws CloudException {
        Object bucket = post.get("bizBucket");
        Object fileName = post.get("fileName");
        if (bucket == null || fileName == null || !"PUT".equals(post.get("method"))) {
            throw new CloudException("PARAM_ILLEGAL", "A bucket, a file name and the PUT method are needed");
        }
        String cloudKey = bucket + "/" + account.uid + "/" + UUID.randomUUID() + "-" + fileName;
        Map<String, String> headers = new LinkedHashMap<>();
        Object contentType = post.get("contentType");
        headers.put("Content-Type", contentType == null ? "application/octet-stream" : String.valueOf(contentType));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("url", storageUrl() + "/" + cloudKey + "?sign=" + Integer.toHexString((account.uid + cloudKey).hashCode()));
        map.put("headers", headers);
        map.put("endUri", storageUrl());
        map.put("cloudkey", cloudKey);
        return map;
    }

    static void register(Cloud cloud) {
        cloud.api("tuya.m.app.version.upgrade.get", (account, post) -> cloud.app().release());
        cloud.api("tuya.m.storage.upload.sign", (account, post) -> cloud.app().uploadSign(Cloud.require(account), post));
    }
}
