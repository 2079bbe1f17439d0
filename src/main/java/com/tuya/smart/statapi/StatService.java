/*
 * Abstract MicroService contract for the statistics feature, with no state or code of its own. It
 * covers plain, debug, error and crash events described by string or object maps. It covers timed
 * events that are begun, tracked and ended under a shared eventId. It also has switches that open,
 * close, flush or clear the store and control debug mode. The beginEvent, trackEvent and endEvent
 * overloads differ only in whether details, a timeout or an ILinkInterceptor is passed.
 */
package com.tuya.smart.statapi;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

public abstract class StatService extends MicroService {

    public abstract void flush();

    public abstract void eventObjectMap(String eventId, Map<String, Object> logMap);

    public abstract void event(String eventId);

    public abstract void event(String eventId, Map<String, String> logMap);

    public abstract void eventOnDebug(String eventId, Map<String, String> logMap);

    public abstract void errorLog(String message, Map<String, String> logMap);

    public abstract void crashLog(Map<String, String> logMap);

    public abstract void openStat(Application app);

    public abstract void closeStat();

    public abstract void clearCache();

    public abstract void generateEventId(Object object);

    /**
     * In LinkAnalysisImpl the eventId given to start is the key that later track and end calls
     * must repeat to reach the same open event.
     */
    public abstract void beginEvent(String eventName, Object eventId, Map<String, Object> changedAttributes, Long timeOut);

    public abstract void beginEvent(String eventName, Object eventId, Map<String, Object> changedAttributes, Map<String, Object> details, Long timeOut);

    public abstract void beginEvent(String eventName, Object eventId, Map<String, Object> changedAttributes);

    public abstract void beginEvent(String eventName, Object eventId, Map<String, Object> changedAttributes, Map<String, Object> details);

    public abstract void trackEvent(Object eventId, Map<String, Object> changedAttributes);

    public abstract void trackEvent(Object eventId, Map<String, Object> changedAttributes, Map<String, Object> details);

    public abstract void endEvent(Object eventId, Map<String, Object> changedAttributes);

    public abstract void endEvent(Object eventId, Map<String, Object> changedAttributes, Map<String, Object> details);

    public abstract void endEvent(Object eventId, Map<String, Object> changedAttributes, Map<String, Object> details, ILinkInterceptor interceptor);

    public abstract void endEvent(Object eventId, Map<String, Object> changedAttributes, ILinkInterceptor interceptor);

    public abstract boolean isStatOpen();

    public abstract boolean isDebug();

    public abstract void setDebug(boolean value);
}
