package com.tuya.smart.sociallogin_api;

/**
 * The error that ISocialListener.onError receives; nothing in the tree reads a member of it.
 */
public interface ISocialError {
}
