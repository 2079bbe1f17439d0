/*
 * Stand-in for the maker SDK's internal home operations face (a type only here).
 */
package com.tuya.smart.interior.home;

public interface ITuyaHomeOperate {
}
