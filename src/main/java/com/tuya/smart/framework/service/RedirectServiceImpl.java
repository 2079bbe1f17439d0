/*
 * Keeps one registry of service instances, keyed by interface canonical name, and one optional URL
 * interceptor. registerService stores a service under its name, and findService reads it back.
 * Before storing a DefaultServiceProxy, it first gives the proxy the service that
 * MicroServiceManager finds for the same name. redirectUrl passes each URL builder to the
 * interceptor when one is set, and otherwise continues at once.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.DefaultServiceProxy;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedirectServiceImpl extends RedirectService {

    private static final String TAG = "RedirectServiceImpl";

    private UrlInterceptor urlInterceptor;

    /**
     * A concurrent map, so threads can register and look up services without extra locking; the
     * last registration for a name wins.
     */
    private Map<String, MicroService> serviceInstanceMap = new ConcurrentHashMap<>();

    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        this.urlInterceptor = interceptor;
        LogUtil.d(TAG, "registerUrlInterceptor: " + urlInterceptor);
    }

    @Override
    public void registerService(String interfaceCanonicalName, MicroService service) {

        // A proxy is handed the manager's service for the same interface before it replaces
        // anything in this map.
        if (service instanceof DefaultServiceProxy) {
            MicroService defaultService = MicroServiceManager.getInstance()
                    .findServiceByInterface(interfaceCanonicalName, false);
            ((DefaultServiceProxy) service).setDefaultService(defaultService);
        }

        // put returns the replaced instance, so a duplicate name overwrites the earlier service
        // and is only logged.
        MicroService pre = serviceInstanceMap.put(interfaceCanonicalName, service);
        if (pre != null) {
            LogUtil.w(TAG, "registerService duplicate: " + interfaceCanonicalName +", pre: "+pre + ", current: "+ service );
        }

    }

    @Override
    public void redirectUrl(UrlBuilder urlBuilder, InterceptorCallback callback) {
        // Without an interceptor the callback continues with the builder unchanged.
        if (urlInterceptor != null) {
            urlInterceptor.forUrlBuilder(urlBuilder, callback);
        } else {
            callback.onContinue(urlBuilder);
        }
    }

    @Override
    public MicroService findService(String interfaceCanonicalName) {
        // Returns null for a name that was never registered.
        return serviceInstanceMap.get(interfaceCanonicalName);
    }
}
