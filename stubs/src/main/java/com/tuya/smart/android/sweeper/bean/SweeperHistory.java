/*
 * Stand-in for the maker SDK's page of a sweeper's cleaning history (a type only; nothing calls its members).
 */
package com.tuya.smart.android.sweeper.bean;

public class SweeperHistory {
}
