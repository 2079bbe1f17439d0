package com.tuya.smart.sociallogin_api;

/**
 * The Twitter sign-in plugin: hands out its sign-in object.
 */
public interface ITuyaTwitterLoginPlugin {

    ITuyaTwitterLogin getTwitterLoginInstance();
}
