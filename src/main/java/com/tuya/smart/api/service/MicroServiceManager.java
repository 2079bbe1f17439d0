/*
 * A process-wide registry of services keyed by interface name.
 */
package com.tuya.smart.api.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services the app registers, found by their interface's name. A service that the
 * RedirectService holds under the same name comes first.
 */
public class MicroServiceManager {

    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    /**
     * ConcurrentHashMap rejects null keys and values, so a null name or service passed here throws
     * NullPointerException.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String interfaceName, MicroService service) {
        // A second registration under the same name replaces the first.
        services.put(interfaceName, service);
    }

    public MicroService findServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName, true);
    }

    public MicroService findServiceByInterface(String interfaceName, boolean redirect) {
        // With redirect on, the RedirectService's answer wins and the registry is read only when
        // it offers null.
        if (redirect) {
            RedirectService redirectService = (RedirectService) services.get(RedirectService.class.getName());
            MicroService service = redirectService == null ? null : redirectService.findService(interfaceName);
            if (service != null) {
                return service;
            }
        }
        return services.get(interfaceName);
    }
}
