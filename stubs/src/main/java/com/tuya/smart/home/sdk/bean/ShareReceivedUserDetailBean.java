/*
 * Stand-in for the maker SDK's details of a share received (a type only).
 */
package com.tuya.smart.home.sdk.bean;

public class ShareReceivedUserDetailBean {
}
