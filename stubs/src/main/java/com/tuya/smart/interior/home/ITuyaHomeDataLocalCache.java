/*
 * Stand-in for the maker SDK's internal local cache of home data (a type only here).
 */
package com.tuya.smart.interior.home;

public interface ITuyaHomeDataLocalCache {
}
