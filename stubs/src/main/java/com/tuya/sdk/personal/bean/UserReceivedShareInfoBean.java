/*
 * Stand-in for the maker SDK's details of a share received, as the cloud answers them (a type only).
 */
package com.tuya.sdk.personal.bean;

public class UserReceivedShareInfoBean {
}
