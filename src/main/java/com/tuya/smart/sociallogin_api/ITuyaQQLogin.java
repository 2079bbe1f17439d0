package com.tuya.smart.sociallogin_api;

/**
 * The QQ sign-in object of the QQ plugin.
 */
public interface ITuyaQQLogin {
}
