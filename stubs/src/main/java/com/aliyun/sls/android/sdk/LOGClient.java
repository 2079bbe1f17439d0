/*
 * Stand-in for the Aliyun log-service Android SDK (not served on Maven Central): a log server is not
 * rebuilt here, so the client keeps each posted log group in memory, by project and log store.
 */
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LOGClient {

    /** The groups posted, by "project/logStore", in the order they came. */
    private static final Map<String, List<LogGroup>> STORES = new LinkedHashMap<>();

    private final String endpoint;
    private final CredentialProvider credentialProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        LogException error = null;
        if (TextUtils.isEmpty(endpoint) || credentialProvider == null || !credentialProvider.isComplete()) {
            error = new LogException("The endpoint and complete credentials are needed");
        } else if (TextUtils.isEmpty(request.mProject) || TextUtils.isEmpty(request.mLogStoreName) || request.mLogGroup == null) {
            error = new LogException("A project, a log store and a log group are needed");
        } else {
            synchronized (STORES) {
                STORES.computeIfAbsent(request.mProject + "/" + request.mLogStoreName, k -> new ArrayList<>()).add(request.mLogGroup);
            }
        }
        final LogException failure = error;
        handler.post(() -> {
            if (failure != null) {
                callback.onFailure(request, failure);
            } else {
                callback.onSuccess(request, new PostLogResult(UUID.randomUUID().toString()));
            }
        });
    }

    /** The log groups posted to a project's log store so far. */
    public static List<LogGroup> posted(String project, String logStore) {
        synchronized (STORES) {
            List<LogGroup> groups = STORES.get(project + "/" + logStore);
            return groups == null ? new ArrayList<>() : new ArrayList<>(groups);
        }
    }
}
