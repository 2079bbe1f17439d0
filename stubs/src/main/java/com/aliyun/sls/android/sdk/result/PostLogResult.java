/*
 * Stand-in for the Aliyun log-service Android SDK (not served on Maven Central): a log server is not
 * rebuilt here, so the client keeps each posted log group in memory, by project and log store.
 */
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {

    private final String requestId;

    public PostLogResult(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
