package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * The app's context for its modules: the Application, its launcher agent and the service manager.
 * The Application calls init before any activity is built.
 */
public class MicroContext {

    private static Application application;

    private static LauncherApplicationAgent agent;

    public static void init(Application app) {
        application = app;
        agent = new LauncherApplicationAgent(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return agent;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static MicroService findServiceByInterface(String interfaceName) {
        return MicroServiceManager.getInstance().findServiceByInterface(interfaceName);
    }
}
