/*
 * Stand-in for the maker SDK's user who shared a device with this account (a type only).
 */
package com.tuya.smart.home.sdk.bean;

public class SharerInfoBean {
}
