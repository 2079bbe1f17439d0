/*
 * Declares, as a MicroService, abstract Google Flip operations: two report back through listener
 * callbacks, and one returns a boolean for an Activity.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

public abstract class GoogleFlipService extends MicroService {
    public abstract void checkGoogleFlipStatus(Activity activity, ITuyaGoogleFlipBind supportListener);

    public abstract boolean checkIsFromGoogleButNotLogin(Activity activity);

    public abstract void isSupportBindGoogleFlip(ITuyaGoogleFlipDpLink supportListener);
}
