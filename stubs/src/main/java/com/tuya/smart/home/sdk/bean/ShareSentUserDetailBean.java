/*
 * Stand-in for the maker SDK's details of a share sent (a type only).
 */
package com.tuya.smart.home.sdk.bean;

public class ShareSentUserDetailBean {
}
