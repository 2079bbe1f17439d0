package com.tuya.smart.socialloginmanager;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the sign-in plugin that the app ships for a plugin interface (declared as a Java service
 * in META-INF/services); null when the app has none.
 */
class SocialLoginPluginManager {

    static <T> T service(Class<T> pluginClass) {
        Iterator<T> plugins = ServiceLoader.load(pluginClass, pluginClass.getClassLoader()).iterator();
        return plugins.hasNext() ? plugins.next() : null;
    }
}
