/*
 * Implements the StatService API by delegation. String-map events and the on/off, debug, flush and
 * cache switches go through TuyaStat, whose event methods check isStatOpen first. Object-map
 * events, the begin/track/end span calls and the exception reports go straight to AnalysisManager.
 * Each overload family fills its missing arguments with null and funnels into its fullest form.
 * Callbacks and interceptors from the statapi package are wrapped in their statsdk equivalents
 * before they are handed on.
 */
package com.tuya.smart.stat;

import android.app.Application;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.statapi.ILinkInterceptor;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statapi.TemporaryCallBack;
import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatServiceImpl extends StatService {
    @Override
    public void setDebug(boolean debug) {
        TuyaStat.setDebug(debug);
    }

    @Override
    public boolean isDebug() {
        return TuyaStat.isDebug();
    }

    @Override
    public void flush() {
        TuyaStat.flush();
    }

    @Override
    public void event(String eventId) {
        // Goes through the two-argument TuyaStat.event, which also passes the event to the debug
        // tool.
        TuyaStat.event(eventId, null);
    }

    @Override
    public void event(String eventId, Map<String, String> logMap) {
        TuyaStat.event(eventId, logMap);
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> logMap) {
        // Unlike event, this skips TuyaStat's isStatOpen check. Note that AnalysisManager takes
        // the map first and the id second.
        AnalysisManager.event(logMap, eventId);
    }

    @Override
    public void eventOnDebug(String eventId, Map<String, String> logMap) {
        TuyaStat.eventOnDebugTool(eventId, logMap);
    }

    @Override
    public void openStat(Application application) {
        // Only enables recording; TuyaStat.init is package-private and is called by StatPipeLine.
        // Each call hands AnalysisManager a new StatApiProvider.
        TuyaStat.openStat(application);
    }

    @Override
    public void closeStat() {
        TuyaStat.closeStat();
    }

    @Override
    public boolean isStatOpen() {
        return TuyaStat.isStatOpen();
    }

    @Override
    public void errorLog(String message, Map<String, String> logMap) {
        TuyaStat.errorLog(message, logMap);
    }

    @Override
    public void crashLog(Map<String, String> logMap) {
        TuyaStat.crashLog(logMap);
    }

    @Override
    public void clearCache() {
        TuyaStat.clearCache();
    }

    @Override
    public void generateEventId(Object object) {
        AnalysisManager.generateEventId(object);
    }

    @Override
    public void beginEvent(String eventCode, Object uniqueKey, Map<String, Object> parameters) {
        // Each beginEvent overload passes null for the metaParameters or timestamp it lacks, and
        // all of them end in the five-argument form.
        beginEvent(eventCode,uniqueKey,parameters,null,null);
    }

    @Override
    public void beginEvent(String eventCode, Object uniqueKey, Map<String, Object> parameters, Map<String, Object> metaParameters) {
        beginEvent(eventCode,uniqueKey,parameters,metaParameters,null);
    }

    @Override
    public void beginEvent(String eventCode, Object uniqueKey, Map<String, Object> parameters, Long timestamp) {
        beginEvent(eventCode,uniqueKey,parameters,null,timestamp);
    }

    @Override
    public void beginEvent(String eventCode, Object uniqueKey, Map<String, Object> parameters, Map<String, Object> metaParameters, Long timestamp) {
        // The same uniqueKey object is passed unchanged to beginEvent, trackEvent and endEvent.
        AnalysisManager.beginEvent(eventCode,uniqueKey,parameters,metaParameters,timestamp);
    }

    @Override
    public void trackEvent(Object uniqueKey, Map<String, Object> parameters) {
        // Passes null metaParameters.
        trackEvent(uniqueKey,parameters,null);
    }

    @Override
    public void trackEvent(Object uniqueKey, Map<String, Object> parameters, Map<String, Object> metaParameters) {
        AnalysisManager.trackEvent(uniqueKey,parameters,metaParameters);
    }

    @Override
    public void endEvent(Object uniqueKey, Map<String, Object> parameters) {
        // All endEvent overloads fill their gaps with null and end in the four-argument form.
        endEvent(uniqueKey, parameters,null,null);
    }

    @Override
    public void endEvent(Object uniqueKey, Map<String, Object> parameters, Map<String, Object> metaParameters) {
        endEvent(uniqueKey, parameters, metaParameters,null);
    }

    @Override
    public void endEvent(Object uniqueKey, Map<String, Object> parameters, ILinkInterceptor linkInterceptor) {
        endEvent(uniqueKey, parameters, null,linkInterceptor);
    }

    /**
     * Adapts the statapi callback to the statsdk callback type, forwarding all three onHandler
     * arguments unchanged.
     */
    public void temporaryEvent(String log_datas, String u, Map<String, Object> pi, int md, TemporaryCallBack linkInterceptor) {
        AnalysisManager.temporaryEvent(log_datas, u, pi, md, new com.tuya.smart.statsdk.callback.TemporaryCallBack() {
            @Override
            public List<Map<String, Object>> onHandler(String log_datas, String u, List<Map<String, Object>> caches) {
                if (linkInterceptor != null) {
                    return linkInterceptor.onHandler(log_datas, u, caches);
                }
                // With no callback, onHandler returns null for every call.
                return null;
            }
        });
    }

    public void reportReactNativeException(String errorValue, List<String> errorStack, Map<String, Object> businessDates) {
        AnalysisManager.reportReactNativeException(errorValue, errorStack, businessDates);
    }

    public void reportJavaException(String errorValue, Map<String, Object> businessDates) {
        // A null map is allowed; it is replaced with a new map so that appId can still be added.
        if (null == businessDates) {
            businessDates = new HashMap<>();
        }
        // Writes into the caller's map when one is given, and overwrites any appId entry already
        // in it.
        businessDates.put("appId", TuyaSmartNetWork.mAppId);
        AnalysisManager.reportJavaException(errorValue, businessDates);
    }

    @Override
    public void endEvent(Object uniqueKey, Map<String, Object> parameters, Map<String, Object> metaParameters, ILinkInterceptor linkInterceptor) {
        // A null interceptor is passed through as null rather than wrapped.
        if (linkInterceptor == null) {
            AnalysisManager.endEvent(uniqueKey, parameters, metaParameters, null);
        } else {
            AnalysisManager.endEvent(uniqueKey, parameters, metaParameters, new com.tuya.smart.statsdk.intercept.ILinkInterceptor() {
                @Override
                public Map<String, Object> onInterceptor(Map<String, Object> logMap) {
                    // Whatever map the caller's interceptor returns is handed back to
                    // AnalysisManager as is.
                    return linkInterceptor.onInterceptor(logMap);
                }
            });
        }
    }
}
