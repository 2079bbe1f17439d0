package com.tuya.smart.mistbase.env;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The Mist environment of the app: templates are the app package's.
 */
public class TuyaSmartEnv {

    private static final TuyaSmartEnv INSTANCE = new TuyaSmartEnv();

    private Env env;

    public static TuyaSmartEnv getInstance() {
        return INSTANCE;
    }

    public synchronized Env getEnv() {
        if (env == null) {
            env = new Env();
            env.packageName = TuyaSdk.getApplication().getPackageName();
        }
        return env;
    }
}
