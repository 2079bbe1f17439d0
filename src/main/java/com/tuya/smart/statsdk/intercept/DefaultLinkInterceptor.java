/*
 * Flattens a trace point's nested "list" of maps into the point map itself and records the first
 * and last timestamps.
 */
package com.tuya.smart.statsdk.intercept;

import java.util.List;
import java.util.Map;

public class DefaultLinkInterceptor implements ILinkInterceptor {
    @Override
    public Map<String, Object> onInterceptor(Map<String, Object> myPoint) {
        try {
            // Removes the "list" entry; when it is absent, the map is returned unchanged.
            List<Map<String, Object>> list = (List<Map<String, Object>>) myPoint.remove("list");
            if (null == list) {
                return myPoint;
            }
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = list.get(i);
                // The first element's timestamp becomes beginTime and the last element's becomes
                // endTime; with one element only beginTime is set, because the else-if is skipped.
                if (i == 0) {
                    myPoint.put("beginTime", map.get("timestamp"));
                } else if (i == list.size() - 1) {
                    myPoint.put("endTime", map.get("timestamp"));
                }
                // Later maps overwrite earlier keys, and the copied timestamp key is removed
                // afterwards.
                myPoint.putAll(map);
            }
            myPoint.remove("timestamp");
        } catch (Throwable ignore) {

        }
        // After any Throwable, such as a failed cast, the map is returned as modified up to that
        // point.
        return myPoint;
    }
}
