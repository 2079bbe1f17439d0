/*
 * Stand-in for the maker SDK (outside code that can't be had): a listener on one home's status; the
 * app only hands it to the home, so it names no member.
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeStatusListener {
}
