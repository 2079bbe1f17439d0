package com.tuya.smart.sociallogin_api;

/**
 * The BiometricFinger sign-in plugin: hands out its sign-in object.
 */
public interface ITuyaBiometricFingerLoginPlugin {

    ITuyaBiometricFingerLogin getBiometricFingerLogInstance();
}
