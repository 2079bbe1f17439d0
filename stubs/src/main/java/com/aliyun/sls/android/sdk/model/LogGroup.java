/*
 * Stand-in for the Aliyun log-service Android SDK (not served on Maven Central): a log server is not
 * rebuilt here, so the client keeps each posted log group in memory, by project and log store.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {

    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public List<Log> getLogs() {
        return logs;
    }
}
