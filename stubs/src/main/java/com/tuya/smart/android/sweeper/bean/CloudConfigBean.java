/*
 * Stand-in for the maker SDK's sweeper cloud storage set-up (a type only; nothing calls its members).
 */
package com.tuya.smart.android.sweeper.bean;

public class CloudConfigBean {
}
