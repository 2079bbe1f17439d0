/*
 * Part of the stand-in for the maker's cloud: what it keeps for the app itself, the app release
 * that it offers to the app's update check (none until one is published), and the file storage that
 * it signs uploads for: a signed PUT URL under the storage's address for a signed-in account's file,
 * and the key that the stored file is then known by; and the app's remote configs, each a list of
 * published versions, that the config patch query answers in full or as the changes since the
 * version the app holds; and the app's icon font (none until one is published): its version and
 * its file record.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppCloud {

    private Map<String, Object> release;
    /** Per config module ("namespace:group:name"), its published versions, version n at index n - 1. */
    private final Map<String, List<Map<String, String>>> configs = new LinkedHashMap<>();
    private String storageUrl;
    private Map<String, Object> iconFont;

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

    /** Publishes a new version of a remote config module: its whole key-value data. */
    public synchronized void publishConfig(String module, Map<String, String> data) {
        configs.computeIfAbsent(module, m -> new ArrayList<>()).add(new LinkedHashMap<>(data));
    }

    /**
     * One answer item per requested module that has a newer version than the one the app names:
     * the whole data when the app names none (or one the cloud doesn't know), else the keys
     * changed ("c"), deleted ("d") and inserted ("i") since.
     */
    synchronized Map<String, Object> configPatch(Map<String, Object> post) {
        List<Map<String, Object>> output = new ArrayList<>();
        Object input = post.get("input");
        for (Object o : input == null ? new ArrayList<>() : JSON.parseArray(JSON.toJSONString(input))) {
            JSONObject item = (JSONObject) o;
            List<Map<String, String>> versions = configs.get(item.getString("module"));
            int last = item.getIntValue("lastVersion");
            if (versions == null || last == versions.size()) {
                continue;
            }
            Map<String, String> latest = versions.get(versions.size() - 1);
            boolean full = last <= 0 || last > versions.size() || !dataId(item.getString("module"), last).equals(item.getString("lastDataId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("appId", item.getString("appId"));
            answer.put("appVersion", item.getString("appVersion"));
            answer.put("module", item.getString("module"));
            answer.put("version", versions.size());
            answer.put("dataId", dataId(item.getString("module"), versions.size()));
            answer.put("full", full);
            if (full) {
                answer.put("data", JSON.toJSONString(latest));
            } else {
                Map<String, String> before = versions.get(last - 1);
                Map<String, String> changed = new LinkedHashMap<>();
                Map<String, String> deleted = new LinkedHashMap<>();
                Map<String, String> inserted = new LinkedHashMap<>();
                for (Map.Entry<String, String> e : latest.entrySet()) {
                    if (!before.containsKey(e.getKey())) {
                        inserted.put(e.getKey(), e.getValue());
                    } else if (!String.valueOf(e.getValue()).equals(String.valueOf(before.get(e.getKey())))) {
                        changed.put(e.getKey(), e.getValue());
                    }
                }
                for (String key : before.keySet()) {
                    if (!latest.containsKey(key)) {
                        deleted.put(key, "");
                    }
                }
                Map<String, Object> patch = new LinkedHashMap<>();
                patch.put("c", changed);
                patch.put("d", deleted);
                patch.put("i", inserted);
                answer.put("data", JSON.toJSONString(patch));
            }
            output.add(answer);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("output", output);
        return map;
    }

    private static String dataId(String module, int version) {
        return Integer.toHexString(module.hashCode()) + "-" + version;
    }

    /** Publishes the app's icon font: its version, icon name map and the file to download. */
    public synchronized void publishIconFont(String version, String iconname, String url, String md5, String fileName) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("version", version);
        map.put("iconname", iconname);
        map.put("url", url);
        map.put("md5", md5);
        map.put("fileName", fileName);
        iconFont = map;
    }

    private synchronized Object iconFont(String key) throws CloudException {
        if (iconFont == null) {
            throw new CloudException("ICONFONT_NOT_FOUND", "No icon font is published");
        }
        return key == null ? new LinkedHashMap<>(iconFont) : iconFont.get(key);
    }

    static void register(Cloud cloud) {
        cloud.api("tuya.m.app.iconfont.version.get", (account, post) -> cloud.app().iconFont("version"));
        cloud.api("tuya.m.app.iconfont.get", (account, post) -> cloud.app().iconFont(null));
        cloud.api("tuya.m.app.version.upgrade.get", (account, post) -> cloud.app().release());
        cloud.api("tuya.m.storage.upload.sign", (account, post) -> cloud.app().uploadSign(Cloud.require(account), post));
    }
}
