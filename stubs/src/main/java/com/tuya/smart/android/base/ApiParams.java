/*
 * Stand-in for the maker SDK's API call description: API name, version, post data, the home it
 * concerns and whether it needs a signed-in session.
 */
package com.tuya.smart.android.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams {

    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire;
    private long gid;
    private boolean n4H5Request;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public Map<String, Object> getPostData() {
        Map<String, Object> data = new LinkedHashMap<>(postData);
        if (gid != 0) {
            data.put("gid", gid);
        }
        return data;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    /** Marks a call that a device panel makes for its page; the cloud here answers it as any other. */
    public void setIsN4H5Request(boolean n4H5Request) {
        this.n4H5Request = n4H5Request;
    }
}
