/*
 * Stand-in for the maker SDK's plug-in core (outside code that can't be had): a plug-in registers the
 * services it gives when it is configured, and callers ask for a service by its interface.
 */
package com.tuya.sdk.core;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public abstract static class HolderPlugin {

        protected abstract void configure();

        protected abstract void dependency();

        protected abstract void execute();

        public abstract void initApplication(Application application);

        protected <T> void registerService(Class<T> type, T service) {
            SERVICES.put(type, service);
        }
    }
}
