package com.tuya.smart.sociallogin_api;

/**
 * The QQ sign-in plugin: hands out its sign-in object.
 */
public interface ITuyaQQLoginPlugin {

    ITuyaQQLogin getQQLoginInstance();
}
