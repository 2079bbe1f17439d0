/*
 * Stand-in for the maker SDK's bean of a device that a set-up token failed to activate.
 */
package com.tuya.smart.android.config.bean;

public class ConfigErrorRespBean {
}
