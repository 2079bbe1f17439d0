package com.tuya.smart.jsbridge.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Opens the web container on the bundle's "Uri" (with its "Title" and the rest).
 */
public class WebContainerLaunch {

    public static void startBrowser(Context context, Bundle bundle) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "hybrid_browser", bundle));
    }
}
