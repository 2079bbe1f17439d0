/*
 * Stand-in for the maker SDK's user that a device is shared with, as the cloud answers it (a type only).
 */
package com.tuya.sdk.personal.bean;

public class DevShareUserBean {
}
