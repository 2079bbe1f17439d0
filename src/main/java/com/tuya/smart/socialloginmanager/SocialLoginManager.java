/*
 * Static lookup point for the login implementations. Each plugin is fetched once from
 * SocialLoginPluginManager when the class is initialized and kept in a final field, so the lookup
 * is never repeated. Every getter returns null when its plugin field is null. Otherwise it asks
 * the plugin for its login instance on each call, so callers must check the result for null.
 */
package com.tuya.smart.socialloginmanager;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaBiometricFingerLogin;
import com.tuya.smart.sociallogin_api.ITuyaBiometricFingerLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.sociallogin_api.ITuyaQQLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class SocialLoginManager {
    private final static String TAG = "SocialLoginManager";
    /**
     * Resolved once at class initialization; a null result is handled by the getters below.
     */
    private static final ITuyaTwitterLoginPlugin mTwitterLognPlugin = SocialLoginPluginManager.service(ITuyaTwitterLoginPlugin.class);
    private static final ITuyaFacebookLoginPlugin mFacebookLoginPlugin = SocialLoginPluginManager.service(ITuyaFacebookLoginPlugin.class);
    private static final ITuyaQQLoginPlugin mTuyaQQLoginPlugin = SocialLoginPluginManager.service(ITuyaQQLoginPlugin.class);
    private static final ITuyaAmazonLoginPlugin mAmazonLoginPlugin = SocialLoginPluginManager.service(ITuyaAmazonLoginPlugin.class);
    private static final ITuyaBiometricFingerLoginPlugin sBiometricFingerLoginPlugin = SocialLoginPluginManager.service(ITuyaBiometricFingerLoginPlugin.class);

    /**
     * Returns null when no QQ plugin was found. Whether each call gets the same instance depends
     * on the plugin.
     */
    public static ITuyaQQLogin getQQLoginInstance() {
        if (mTuyaQQLoginPlugin == null) return null;
        return mTuyaQQLoginPlugin.getQQLoginInstance();
    }

    public static ITuyaTwitterLogin getTwitterLoginInstance() {
        if (mTwitterLognPlugin == null) return null;
        return mTwitterLognPlugin.getTwitterLoginInstance();
    }

    public static ITuyaFacebookLogin getFacebookLoginInstance() {
        if (mFacebookLoginPlugin == null) return null;
        return mFacebookLoginPlugin.getFacebookLoginInstance();
    }

    public static ITuyaAmazonLogin getAmazonLoginInstance() {
        if (mAmazonLoginPlugin == null) return null;
        return mAmazonLoginPlugin.getAmazonLoginInstance();
    }

    public static ITuyaBiometricFingerLogin getBiometricFingerLoginInstance() {
        if (sBiometricFingerLoginPlugin == null) return null;
        return sBiometricFingerLoginPlugin.getBiometricFingerLogInstance();
    }

}
