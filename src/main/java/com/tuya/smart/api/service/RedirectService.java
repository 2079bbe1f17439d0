/*
 * Declares a redirect service. redirectUrl hands a UrlBuilder to the service and gets its answer
 * through InterceptorCallback: onContinue passes a UrlBuilder on, and interceptor stops with an
 * optional result. UrlInterceptor receives the same pair, and services are registered and found by
 * interface name.
 */
package com.tuya.smart.api.service;

import androidx.annotation.Nullable;

import com.tuya.smart.api.router.UrlBuilder;

public abstract class RedirectService extends MicroService {

    public abstract void redirectUrl(UrlBuilder originAction, InterceptorCallback callback);

    public abstract void registerUrlInterceptor(UrlInterceptor interceptor);

    public abstract void registerService(String serviceInterfaceName, MicroService service);

    public abstract MicroService findService(String serviceInterfaceName);

    public interface UrlInterceptor {

        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback interceptorCallback);

    }

    public interface InterceptorCallback {

        void onContinue(UrlBuilder urlBuilder);

        void interceptor(@Nullable String result);

    }

}
