/*
 * Builds a BigData record for a conditional event and passes it, together with the id, event name,
 * timeout and callback, to FileCore.temporaryFlush. A single instance is shared through
 * getInstance and is created by the JVM when the nested holder interface is first used.
 */
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.api.TemporaryEventAnalysis;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.callback.TemporaryCallBack;
import com.tuya.smart.statsdk.utils.TuyaUUID;

import java.util.HashMap;
import java.util.Map;

public class TemporaryEventImpl implements TemporaryEventAnalysis {
    private static final String TAG = "EventAnalysisImpl";

    @Override
    public void temporaryEvent(String id, String eventName, Map<String, Object> map, int timeoutSecond, TemporaryCallBack callBack) {
        // A null map becomes an empty one, so the record always carries a non-null attribute map.
        if (null == map) {
            map = new HashMap<>();
        }
        BigData bigData = new BigData();
        bigData.setEventID(TuyaUUID.createUUID());
        // The caller's id goes into the event tag, while the event ID is a fresh UUID and the
        // event type is left blank.
        bigData.setEventTag(id);
        bigData.setEvent("");
        bigData.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
        bigData.setAttributes(map);
        FileCore.getInstance().temporaryFlush(bigData, id, eventName, timeoutSecond, callBack);
    }

    public static TemporaryEventAnalysis getInstance() {
        return TemporaryEventImplFactory.analysis;
    }

    /**
     * Interface fields are implicitly static final, so the instance is built once, on first
     * access, under the JVM's class-initialisation locking.
     */
    private interface TemporaryEventImplFactory {
        TemporaryEventAnalysis analysis = new TemporaryEventImpl();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TemporaryEventImpl() {
    }

}
