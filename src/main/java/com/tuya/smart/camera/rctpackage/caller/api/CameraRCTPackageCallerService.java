/*
 * Abstract MicroService whose subclasses supply a React Native ReactPackage through
 * createCameraRCTPackage.
 */
package com.tuya.smart.camera.rctpackage.caller.api;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroService;

public abstract class CameraRCTPackageCallerService extends MicroService {
    public abstract ReactPackage createCameraRCTPackage();
}
