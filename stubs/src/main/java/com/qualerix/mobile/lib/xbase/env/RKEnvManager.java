/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the addresses of the
 * vendor's hosts in the environment that the SDK is set to (QualerixMobileSDK.env).
 */
package com.qualerix.mobile.lib.xbase.env;

import com.qualerix.mobile.sdk.QualerixMobileSDK;

public class RKEnvManager {

    private static final AppEnv APP = new AppEnv();

    public static AppEnv app() {
        return APP;
    }

    public static class AppEnv {

        /** "" for the release environment, else "-" and its name. */
        private static String suffix() {
            String env = QualerixMobileSDK.getEnv();
            return "release".equals(env) ? "" : "-" + env;
        }

        public String getHomebaseUrl() {
            return "https://homebase" + suffix() + ".qualerix.com";
        }

        public String getDiscoveryUrl() {
            return "https://discovery" + suffix() + ".qualerix.com/api/discovery";
        }
    }
}
