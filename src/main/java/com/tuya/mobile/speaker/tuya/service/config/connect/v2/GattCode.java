/*
 * Defines the integer status codes reported during a device's pairing, GATT connection, firmware
 * update and Wi-Fi configuration. The codes are grouped by hundreds: 1 and 2 for teardown, 100s
 * for pairing, 200s for connection, 300s for updates and 400s for Wi-Fi settings written to the
 * device. getCodeMsg turns any code back into its constant name for logging or display.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect.v2;

/**
 * Holds only constants and one static method, so callers use it without creating an instance.
 */
public class GattCode {

    //destroy
    public static final int DESTROY_CALLED = 1;
    public static final int SOMETHING_WRONG = 2;
    //start device pair process and gatt connect
    //pair process
    public static final int CONFIG_INIT_BEAN_ERROR = 100;
    public static final int CONFIG_DEVICE_INFO_GET_ERROR = 101;
    public static final int CONFIG_DEVICE_INFO_GET_SUCCESS = 102;
    public static final int CONFIG_SERVER_REGISTER_ERROR = 103;
    public static final int CONFIG_SERVER_REGISTER_SUCCESS = 104;
    public static final int CONFIG_SERVER_ACTIVE_ERROR = 105;
    public static final int CONFIG_SERVER_ACTIVE_SUCCESS = 106;
    public static final int CONFIG_DEVICE_PAIR_ERROR = 107;
    public static final int CONFIG_DEVICE_PAIR_SUCCESS = 108;
    /**
     * Distinct from CONFIG_DEVICE_PAIR_ERROR (107) despite the similar name, so code that switches
     * on these values must handle 107 and 109 separately.
     */
    public static final int CONFIG_ERROR_DEVICE_PAIR = 109;
    public static final int CONFIG_ERROR_AUTH_KEY = 110;
    public static final int CONFIG_TIME_OUT = 111;
    public static final int CONFIG_UNBIND_SUCCESS = 112;
    public static final int CONFIG_CANCEL = 113;
    public static final int CONFIG_SERVER_ALREADY_BIND = 114;
    //gatt connect
    public static final int CONNECT_ERROR_STAT = 200;
    public static final int CONNECT_ERROR_DISCOVER_SERVICE = 201;
    public static final int CONNECT_DISCOVER_SERVICE = 202;
    public static final int CONNECT_ERROR_NOTIFY = 203;
    public static final int CONNECT_NOTIFY_ONE = 204;
    public static final int CONNECT_NOTIFY_TWO = 205;
    public static final int CONNECT_DIRECTLY_ERROR = 206;
    //update
    public static final int BZS_DPS_UPDATE = 300;
    public static final int BZS_OTA_START = 301;
    public static final int BZS_OTA_FILE_READY = 302;
    public static final int BZS_OTA_FILE_FAIL = 303;
    public static final int BZS_OTA_UPGRADE_FAIL = 304;
    public static final int BZS_OTA_UPGRADE_SUCCESS = 305;
    public static final int BZS_OTA_UPGRADE_PERCENT = 306;
    public static final int BZS_OTA_TIMEOUT = 307;

    //write deviceConfig to device
    public static final int WIFI_PARAM_ERROR = 400;
    public static final int WIFI_CONFIG_INFO_SENDER_SUCCESS = 401;
    public static final int WIFI_CONFIG_INFO_SENDER_FAIL = 402;
    public static final int WIFI_CONFIG_CHECK_RESULT_SUCCESS = 405;
    public static final int WIFI_CONFIG_CHECK_RESULT_ERROR = 406;
    public static final int WIFI_CONFIG_CONNECT_SUCCESS = 407;
    public static final int WIFI_CONFIG_CONNECT_FAIL = 408;
    public static final int WIFI_CONFIG_ERROR_FROM_DEVICE = 409;

    /**
     * Maps a code to the exact name of its constant, so log text can be searched against this
     * class; any value without a case, such as 0, 3 or 403, falls through to the default.
     */
    public static String getCodeMsg(int code) {
        // Case labels must be distinct compile-time constants, so giving two constants the same
        // value would stop this switch from compiling; a new constant also needs its own case
        // here, or it prints as unknown.
        switch (code) {
            case DESTROY_CALLED:
                return "DESTROY_CALLED";
            case SOMETHING_WRONG:
                return "SOMETHING_WRONG";
            case CONFIG_INIT_BEAN_ERROR:
                return "CONFIG_INIT_BEAN_ERROR";
            case CONFIG_DEVICE_INFO_GET_ERROR:
                return "CONFIG_DEVICE_INFO_GET_ERROR";
            case CONFIG_DEVICE_INFO_GET_SUCCESS:
                return "CONFIG_DEVICE_INFO_GET_SUCCESS";
            case CONFIG_SERVER_REGISTER_ERROR:
                return "CONFIG_SERVER_REGISTER_ERROR";
            case CONFIG_SERVER_REGISTER_SUCCESS:
                return "CONFIG_SERVER_REGISTER_SUCCESS";
            case CONFIG_SERVER_ACTIVE_ERROR:
                return "CONFIG_SERVER_ACTIVE_ERROR";
            case CONFIG_SERVER_ACTIVE_SUCCESS:
                return "CONFIG_SERVER_ACTIVE_SUCCESS";
            case CONFIG_DEVICE_PAIR_ERROR:
                return "CONFIG_DEVICE_PAIR_ERROR";
            case CONFIG_DEVICE_PAIR_SUCCESS:
                return "CONFIG_DEVICE_PAIR_SUCCESS";
            case CONFIG_ERROR_DEVICE_PAIR:
                return "CONFIG_ERROR_DEVICE_PAIR";
            case CONFIG_ERROR_AUTH_KEY:
                return "CONFIG_ERROR_AUTH_KEY";
            case CONFIG_TIME_OUT:
                return "CONFIG_TIME_OUT";
            case CONFIG_UNBIND_SUCCESS:
                return "CONFIG_UNBIND_SUCCESS";
            case CONFIG_CANCEL:
                return "CONFIG_CANCEL";
            case CONFIG_SERVER_ALREADY_BIND:
                return "CONFIG_SERVER_ALREADY_BIND";
            case CONNECT_ERROR_STAT:
                return "CONNECT_ERROR_STAT";
            case CONNECT_ERROR_DISCOVER_SERVICE:
                return "CONNECT_ERROR_DISCOVER_SERVICE";
            case CONNECT_DISCOVER_SERVICE:
                return "CONNECT_DISCOVER_SERVICE";
            case CONNECT_ERROR_NOTIFY:
                return "CONNECT_ERROR_NOTIFY";
            case CONNECT_NOTIFY_ONE:
                return "CONNECT_NOTIFY_ONE";
            case CONNECT_NOTIFY_TWO:
                return "CONNECT_NOTIFY_TWO";
            case CONNECT_DIRECTLY_ERROR:
                return "CONNECT_DIRECTLY_ERROR";
            case BZS_DPS_UPDATE:
                return "BZS_DPS_UPDATE";
            case BZS_OTA_START:
                return "BZS_OTA_START";
            case BZS_OTA_FILE_READY:
                return "BZS_OTA_FILE_READY";
            case BZS_OTA_FILE_FAIL:
                return "BZS_OTA_FILE_FAIL";
            case BZS_OTA_UPGRADE_FAIL:
                return "BZS_OTA_UPGRADE_FAIL";
            case BZS_OTA_UPGRADE_SUCCESS:
                return "BZS_OTA_UPGRADE_SUCCESS";
            case BZS_OTA_UPGRADE_PERCENT:
                return "BZS_OTA_UPGRADE_PERCENT";
            case BZS_OTA_TIMEOUT:
                return "BZS_OTA_TIMEOUT";
            case WIFI_PARAM_ERROR:
                return "WIFI_PARAM_ERROR";
            case WIFI_CONFIG_INFO_SENDER_SUCCESS:
                return "WIFI_CONFIG_INFO_SENDER_SUCCESS";
            case WIFI_CONFIG_INFO_SENDER_FAIL:
                return "WIFI_CONFIG_INFO_SENDER_FAIL";
            case WIFI_CONFIG_CHECK_RESULT_SUCCESS:
                return "WIFI_CONFIG_CHECK_RESULT_SUCCESS";
            case WIFI_CONFIG_CHECK_RESULT_ERROR:
                return "WIFI_CONFIG_CHECK_RESULT_ERROR";
            case WIFI_CONFIG_CONNECT_SUCCESS:
                return "WIFI_CONFIG_CONNECT_SUCCESS";
            case WIFI_CONFIG_CONNECT_FAIL:
                return "WIFI_CONFIG_CONNECT_FAIL";
            case WIFI_CONFIG_ERROR_FROM_DEVICE:
                return "WIFI_CONFIG_ERROR_FROM_DEVICE";
            default:
                // Appends the raw number so that unmapped codes still identify themselves, e.g.
                // getCodeMsg(999) returns "unknown 999".
                return "unknown " + code;
        }
    }
}
