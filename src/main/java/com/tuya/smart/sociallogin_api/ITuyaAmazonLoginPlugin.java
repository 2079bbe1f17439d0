package com.tuya.smart.sociallogin_api;

/**
 * The Amazon sign-in plugin: hands out its sign-in object.
 */
public interface ITuyaAmazonLoginPlugin {

    ITuyaAmazonLogin getAmazonLoginInstance();
}
