package com.tuya.smart.sociallogin_api;

/**
 * The Facebook sign-in plugin: hands out its sign-in object.
 */
public interface ITuyaFacebookLoginPlugin {

    ITuyaFacebookLogin getFacebookLoginInstance();
}
