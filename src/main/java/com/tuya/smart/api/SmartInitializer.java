package com.tuya.smart.api;

/**
 * How the app was started: isDebug is true in a debug environment.
 */
public class SmartInitializer {

    public static boolean isDebug;
}
