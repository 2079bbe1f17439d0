/*
 * Keeps a static map from target to owning ModuleApp, filled by addModule. execute sends web URLs
 * to the H5Service and wraps anything else in a UrlBuilder. When a RedirectService is registered,
 * it may pass a builder on to route or stop it; route then calls the owner with the builder's
 * context, target, extras and request code.
 */
package com.tuya.smart.api.router;

import com.tuya.smart.api.MicroContext;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a target to the ModuleApp that owns it, after the RedirectService has seen it; an http,
 * https or file URL goes to the H5Service's web container.
 */
public class UrlRouter {

    private static final String TAG = "UrlRouter";

    /**
     * One owner per target string, so adding a target again replaces its owner; an empty targets
     * array adds nothing.
     */
    private static final Map<String, ModuleApp> modules = new HashMap<>();

    public static void addModule(ModuleApp moduleApp, String... targets) {
        for (String target : targets) {
            modules.put(target, moduleApp);
        }
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return makeBuilder(context, target).putExtras(bundle);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle, int requestCode) {
        return makeBuilder(context, target, bundle).setRequestCode(requestCode);
    }

    /**
     * The app's own URL scheme, which its pages use to call back into it: the package name.
     */
    public static String getScheme() {
        return MicroContext.getApplication().getPackageName();
    }

    public static boolean execute(Context context, String url) {
        return execute(context, url, null);
    }

    public static boolean execute(Context context, String url, @Nullable Bundle bundle) {
        if (url != null && url.matches("(?i)(https?|file):.*")) {
            // Looked up with redirection on, so a replacement the RedirectService offers is used
            // first.
            H5Service h5Service = (H5Service) MicroServiceManager.getInstance().findServiceByInterface(H5Service.class.getName());
            if (h5Service == null) {
                Log.w(TAG, "no H5Service for " + url);
                return false;
            }
            h5Service.execute(context, url, bundle);
            return true;
        }
        // Any other target becomes a UrlBuilder carrying the bundle, with the default request
        // code.
        return execute(makeBuilder(context, url, bundle));
    }

    public static boolean execute(UrlBuilder urlBuilder) {
        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance()
                .findServiceByInterface(RedirectService.class.getName(), false);
        if (redirectService == null) {
            return route(urlBuilder);
        }
        // An array so the anonymous callback can write the result. It stays false unless
        // onContinue runs and routes before redirectUrl returns, so a callback that comes later
        // still routes but this call reports false.
        final boolean[] routed = {false};
        redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
            @Override
            public void onContinue(UrlBuilder builder) {
                routed[0] = route(builder);
            }

            @Override
            public void interceptor(@Nullable String result) {
                // Interception routes nothing; the reason is only logged and execute returns
                // false.
                Log.i(TAG, "intercepted " + urlBuilder.target + ": " + result);
            }
        });
        return routed[0];
    }

    private static boolean route(UrlBuilder urlBuilder) {
        // Exact string match on the target, with no prefix or pattern lookup.
        ModuleApp moduleApp = modules.get(urlBuilder.target);
        if (moduleApp == null) {
            Log.w(TAG, "no module for target " + urlBuilder.target);
            return false;
        }
        moduleApp.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
        return true;
    }
}
