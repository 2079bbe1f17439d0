package com.tuya.smart.sociallogin_api;

import android.app.Activity;

/**
 * The two alexaBind overloads differ only by the extra iccId argument.
 */
public interface ITuyaAmazonLogin {
    /**
     * bind amazon flip
     *
     * @param activity
     * @param ssid
     * @param bssid
     */
    void alexaBind(Activity activity, String ssid, String bssid);

    /**
     * bind alexa flip
     *
     * @param activity
     * @param ssid
     * @param bssid
     * @param iccId
     */
    void alexaBind(Activity activity, String ssid, String bssid, String iccId);

    /**
     * Skill tips are checked for one home, chosen by homeId.
     */
    void checkSkillTips(Activity activity, long homeId);

    /**
     * Check Alexa support status
     *
     * @param activity
     * @param supportListener
     */
    void supportAlexaFlip(Activity activity, ITuyaAlexaSupport supportListener);
}
