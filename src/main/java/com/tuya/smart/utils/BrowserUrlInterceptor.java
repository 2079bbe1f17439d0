package com.tuya.smart.utils;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Which links the old web container (BaseBrowserActivity) doesn't load itself: one in the app's own scheme,
 * "scheme://target", opens that route instead.
 */
public class BrowserUrlInterceptor {

    public static boolean shouldInterceptUrlLoading(Context context, String url) {
        String prefix = UrlRouter.getScheme() + "://";
        return url != null && url.startsWith(prefix) && UrlRouter.execute(context, url.substring(prefix.length()));
    }
}
