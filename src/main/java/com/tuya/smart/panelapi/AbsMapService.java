/*
 * Declares a microservice that supplies React Native view managers for two map back ends, each
 * built from the given React context. Both methods are package-private, so only subclasses in this
 * package can implement them.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.service.MicroService;

import java.util.Collection;

public abstract class AbsMapService extends MicroService {

    abstract Collection<? extends ViewManager> getAMapManagers(ReactApplicationContext reactContext);

    abstract Collection<? extends ViewManager> getGoogleMapManagers(ReactApplicationContext reactContext);

}
