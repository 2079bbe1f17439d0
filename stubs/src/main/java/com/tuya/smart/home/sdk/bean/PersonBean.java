/*
 * Stand-in for the maker SDK's user that a home shares with (a type only).
 */
package com.tuya.smart.home.sdk.bean;

public class PersonBean {
}
