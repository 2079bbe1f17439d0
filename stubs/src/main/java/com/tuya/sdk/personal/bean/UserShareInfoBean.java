/*
 * Stand-in for the maker SDK's details of a share sent, as the cloud answers them (a type only).
 */
package com.tuya.sdk.personal.bean;

public class UserShareInfoBean {
}
