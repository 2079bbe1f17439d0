/*
 * Sends an analytics event through the StatService found via the service manager, using the
 * no-params overload when params is null.
 */
package com.tuya.smart.android.tangram.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class EventUtil {

    public static boolean debug = false;

    public static void event(@NonNull String eventId, @Nullable Map<String, String> params) {
        // While debug is true every event is dropped.
        if (debug)
            return;
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // Looked up per call; with no service registered the event is lost silently.
        if (service != null) {
            if (params == null) {
                service.event(eventId);
            } else {
                service.event(eventId,params);
            }
        }
    }
}
