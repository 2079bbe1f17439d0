/*
 * Supplies the React Native packages for panel screens. getPackages builds the list a host
 * registers: the core package, this package and the chart package. It adds a camera package,
 * looked up through MicroContext's service registry, when the activity's parameters ask for a
 * camera. This package itself contributes only native modules, a new set for each React context,
 * and no view managers.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.chart.TYRCTChartPackage;
import com.tuya.multiimagepicker.TYRCTMultiImagePickerManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMEventManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMTrackManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTLaserManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMqttManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTScenePanelManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The panels' native modules, which their JS calls by name. */
public class TYRCTPanelPackage implements ReactPackage {

    /**
     * What a panel's host runs: React Native's own modules and views, the panel modules, the
     * charts, and the camera's package when the panel asks for the camera.
     */
    public static List<ReactPackage> getPackages(Activity activity) {
        // The list is wrapped in an ArrayList because the list from Arrays.asList is fixed-size,
        // and the camera add below would throw UnsupportedOperationException.
        List<ReactPackage> packages = new ArrayList<>(Arrays.asList(new MainReactPackage(), new TYRCTPanelPackage(), new TYRCTChartPackage()));
        if (PanelActivityParameterUtil.isNeedCamera(activity)) {
            CameraRCTPackageCallerService camera = (CameraRCTPackageCallerService) MicroContext.findServiceByInterface(CameraRCTPackageCallerService.class.getName());
            // When no camera service is registered, the panel runs without camera modules instead
            // of failing.
            if (camera != null) {
                packages.add(camera.createCameraRCTPackage());
            }
        }
        return packages;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new instance of each manager is made for every React context built from this package.
        // The returned list is fixed-size.
        return Arrays.<NativeModule>asList(
                new TYRCTPanelManager(reactContext),
                new TYRCTMqttManager(reactContext),
                new TYRCTMusicManager(reactContext),
                new TYRCTAPMEventManager(reactContext),
                new TYRCTAPMTrackManager(reactContext),
                new TYRCTScenePanelManager(reactContext),
                new TYRCTPublicManager(reactContext),
                new TYRCTLaserManager(reactContext),
                new TYRCTMultiImagePickerManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package contributes no native views; any views come from the other packages in
        // getPackages.
        return Collections.emptyList();
    }
}
