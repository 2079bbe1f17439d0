/*
 * Returns per-device URLs from the getEchoUrl and getGoogleUrl methods of the personal-center
 * micro service, looked up on each call.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.personalcenter.api.PersonalService;

public class PanelActionBusiness {
    public static final String TAG = "PanelActionBusiness";

    static final String SHARE_PROVIDER = "ShareProvider";
    static final String PERSONAL_PROVIDER = "PersonalProvider";

    public String getEchoUrl(String devId) {
        // Precondition: a PersonalService must be registered, because the looked-up service is
        // dereferenced directly.
        PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        return personalService.getEchoUrl(devId);
    }

    public String getGoogleUrl(String devId) {
        PersonalService personalService = (PersonalService) MicroServiceManager.getInstance().findServiceByInterface(PersonalService.class.getName());
        return personalService.getGoogleUrl(devId);
    }
}
