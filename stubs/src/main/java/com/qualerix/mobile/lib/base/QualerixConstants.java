/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its constants.
 */
package com.qualerix.mobile.lib.base;

public class QualerixConstants {

    /** The log-service project that the SDK's logs go to. */
    public static final String ALIYUN_LOG_PROJECT_NAME = "qualerix-mobile";
}
