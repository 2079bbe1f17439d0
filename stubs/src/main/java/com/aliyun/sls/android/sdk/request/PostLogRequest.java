/*
 * Stand-in for the Aliyun log-service Android SDK (not served on Maven Central): a log server is not
 * rebuilt here, so the client keeps each posted log group in memory, by project and log store.
 */
package com.aliyun.sls.android.sdk.request;

import com.aliyun.sls.android.sdk.model.LogGroup;

public class PostLogRequest {

    public final String mProject;
    public final String mLogStoreName;
    public final LogGroup mLogGroup;

    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        mProject = project;
        mLogStoreName = logStoreName;
        mLogGroup = logGroup;
    }
}
