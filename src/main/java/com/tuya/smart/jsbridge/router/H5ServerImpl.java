/*
 * Opens an H5 URL in the web container: `origin` is stored under the "Uri" key of the given or a
 * new Bundle, and `WebContainerLaunch.startBrowser` is called with it.
 */
package com.tuya.smart.jsbridge.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.H5Service;

public class H5ServerImpl extends H5Service {
    @Override
    public void execute(Context context, String origin) {
        execute(context, origin, null);
    }

    @Override
    public void execute(Context context, String origin, Bundle bundle) {
        // A caller's Bundle is written to directly, so an existing "Uri" entry in it is replaced.
        Bundle params = bundle == null ? new Bundle() : bundle;
        params.putString("Uri", origin);
        WebContainerLaunch.startBrowser(context, params);
    }
}
