/*
 * Stand-in for the maker SDK's user who shared with this account, as the cloud answers it (a type only).
 */
package com.tuya.sdk.personal.bean;

public class UserReceivedShareBean {
}
