/*
 * Sends analytics events to a statistics class that it finds by name at run time through
 * reflection. The constructor loads that class once. Each of the four reflective methods looks up
 * its static target method on first use and caches it in a field. It then replaces null maps with
 * empty ones and invokes the target with a null receiver. The debug-tool path uses no reflection
 * and stores a record through LSet instead. Exceptions in every method are caught and printed, so
 * callers get none back.
 */
package com.tuya.sdk.log;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TuyaLogSdk {

    /**
     * Left null if loading fails, in which case each reflective method ends in its catch block and
     * reports nothing.
     */
    private Class analysisManagerClass;
    private Method eventMethod;
    private Method beginEventMethod;
    private Method trackEventMethod;
    private Method endEventMethod;

    public TuyaLogSdk() {
        try {
            analysisManagerClass = Class.forName("com.tuya.smart.statsdk.AnalysisManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void event(String eventId, Map<String, Object> eventData) {
        try {
            if (analysisManagerClass != null && eventMethod == null) {
                // The lookup uses the parameter order (Map, String), the reverse of this method's
                // arguments, so the invoke below passes the map first.
                eventMethod = analysisManagerClass.getMethod("event", Map.class, String.class);
            }
            Map<String, Object> map = eventData == null ? new HashMap<>() : eventData;
            eventMethod.invoke(null, map, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void eventOnDebugTool(String eventId, Map<String, String> eventData) {
        try {
            LBean bean = new LBean();
            bean.setEventId(eventId);
            bean.setT(TimeStampManager.instance().getCurrentTimeStamp());
            bean.setLog(JSON.toJSONString(eventData));
            LSet.insertL(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginEvent(String eventId, Object identifier, Map<String, Object> immutables, Map<String, Object> changeables) {
        try {
            if (beginEventMethod == null) {
                beginEventMethod = analysisManagerClass.getMethod("beginEvent", String.class, Object.class, Map.class, Map.class, Long.class);
            }
            Map<String, Object> imm = immutables == null ? new HashMap<>() : immutables;
            Map<String, Object> chg = changeables == null ? new HashMap<>() : changeables;
            // 2 * 60L is autoboxed to a Long so that it matches the Long.class parameter named in
            // the lookup above.
            beginEventMethod.invoke(null, eventId, identifier, imm, chg, 2 * 60L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endEvent(Object identifier, Map<String, Object> delta, Map<String, Object> changeables) {
        try {
            if (endEventMethod == null) {
                endEventMethod = analysisManagerClass.getMethod("endEvent", Object.class, Map.class, Map.class);
            }
            Map<String, Object> dla = delta == null ? new HashMap<>() : delta;
            Map<String, Object> chg = changeables == null ? new HashMap<>() : changeables;
            endEventMethod.invoke(null, identifier, dla, chg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEvent(Object identifier, Map<String, Object> delta, Map<String, Object> changeables) {
        try {
            if (trackEventMethod == null) {
                trackEventMethod = analysisManagerClass.getMethod("trackEvent", Object.class, Map.class, Map.class);
            }
            Map<String, Object> dla = delta == null ? new HashMap<>() : delta;
            Map<String, Object> chg = changeables == null ? new HashMap<>() : changeables;
            trackEventMethod.invoke(null, identifier, dla, chg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
