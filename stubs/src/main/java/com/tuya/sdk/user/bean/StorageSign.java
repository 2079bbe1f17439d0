/*
 * Stand-in for the maker SDK's storage upload signature: the signed URL to PUT the file to, the
 * headers that the PUT must carry, and where the stored file is then found (end URI, cloud key).
 */
package com.tuya.sdk.user.bean;

import java.util.Map;

public class StorageSign {

    private String url;
    private Map<String, String> headers;
    private String endUri;
    private String cloudkey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }
}
