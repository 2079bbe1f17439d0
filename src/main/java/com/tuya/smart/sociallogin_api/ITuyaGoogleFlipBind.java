package com.tuya.smart.sociallogin_api;

/**
 * Listener handed to GoogleFlipService.checkGoogleFlipStatus; nothing in the tree calls a member of it.
 */
public interface ITuyaGoogleFlipBind {
}
