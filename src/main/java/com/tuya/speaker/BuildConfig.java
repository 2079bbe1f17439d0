package com.tuya.speaker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.tuya.speaker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Online";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "2.1.4";
}
