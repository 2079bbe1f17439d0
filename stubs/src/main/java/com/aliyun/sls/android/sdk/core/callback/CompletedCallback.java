/*
 * Stand-in for the Aliyun log-service Android SDK (not served on Maven Central): a log server is not
 * rebuilt here, so the client keeps each posted log group in memory, by project and log store.
 */
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {

    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
