/*
 * Tells the homepage service that room assignments changed; if no such service is registered, the
 * call does nothing.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.homepage.api.AbsHomepageService;

public class HomeServiceManager {
    public static void onRoomRelationChanged(){
        AbsHomepageService homepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.onRoomRelationChanged();
        }
    }
}
