/*
 * Defines the integer command codes exchanged with the device over BLE, split into codes the app
 * sends and codes it receives, plus the data-type tags for data points. getString maps a command
 * code back to its constant name for log output. Everything here is static and constant.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

public class Coder {

    @Deprecated
    public static final int VERSION1 = 0x00;
    /**
     * VERSION2 is the value X2Request passes to Packer.packet when it frames its payload.
     */
    @Deprecated
    public static final int VERSION2 = 0x02;

    /**
     * 主要是开发文档定义的命令码码字
     * <p>
     */
    public static final int FUN_SENDER_DEVICE_INFO = 0x0;
    public static final int FUN_SENDER_PAIR = 0x1;
    public static final int FUN_SENDER_DPS = 0x2;
    public static final int FUN_SENDER_DEVICE_STATUS = 0x3; // 设备状态查询
    public static final int FUN_SENDER_UNBIND = 0x5;  // 请求设备解绑
    public static final int FUN_SENDER_DEVICE_RESET = 0x6;

    public static final int FUN_SENDER_OTA_START = 0x0C;
    public static final int FUN_SENDER_OTA_FILE = 0x0D;
    public static final int FUN_SENDER_OTA_OFFSET = 0x0E;
    public static final int FUN_SENDER_OTA_UPGRADE = 0x0F;
    public static final int FUN_SENDER_OTA_OVER = 0x10;
    public static final int FUN_SENDER_FORCE_UNBIND = 0x14;

    public static final int FUN_SENDER_WIFI_INFO = 0x21;

    /**
     * The receive codes other than the config result all have bit 0x8000 set, which none of the
     * sender codes above use.
     */
    public static final int FUN_RECEIVE_CONFIG_RESULT = 0x0022;
    public static final int FUN_RECEIVE_DP = 0x8001;
    public static final int FUN_RECEIVE_TIME_DP = 0x8003;
    public static final int FUN_RECEIVE_TIME1_REQ = 0x8011;
    public static final int FUN_RECEIVE_TIME2_REQ = 0x8012;

    /**
     * 根据低功耗蓝牙文档定义的data type
     * <p>
     */
    public static final int DT_RAW = 0;     // 不透明数据类型
    /**
     * These data-type tags reuse the values 0 to 5 of the sender codes, so getString cannot tell
     * them apart: getString(DT_BOOL) returns "FUN_SENDER_PAIR".
     */
    public static final int DT_BOOL = 1;    // bool型
    public static final int DT_VALUE = 2;   // value型
    public static final int DT_STRING = 3;  // string型
    public static final int DT_ENUM = 4;    // 枚举型
    public static final int DT_BITMAP = 5;  // bitmap型


    /**
     * Returns the constant name for a command code, and any value without a case, such as 0x04 or
     * 0x11, gives "unknown code". Case labels must be distinct, so a new code that reuses an
     * existing value will not compile here.
     */
    public static String getString(int code) {
        switch (code) {
            case FUN_SENDER_DEVICE_INFO:
                return "FUN_SENDER_DEVICE_INFO";
            case FUN_SENDER_PAIR:
                return "FUN_SENDER_PAIR";
            case FUN_SENDER_DPS:
                return "FUN_SENDER_DPS";
            case FUN_SENDER_DEVICE_STATUS:
                return "FUN_SENDER_DEVICE_STATUS";
            case FUN_SENDER_UNBIND:
                return "FUN_SENDER_UNBIND";
            case FUN_SENDER_DEVICE_RESET:
                return "FUN_SENDER_DEVICE_RESET";

            case FUN_SENDER_OTA_START:
                return "FUN_SENDER_OTA_START";
            case FUN_SENDER_OTA_FILE:
                return "FUN_SENDER_OTA_FILE";
            case FUN_SENDER_OTA_OFFSET:
                return "FUN_SENDER_OTA_OFFSET";
            case FUN_SENDER_OTA_UPGRADE:
                return "FUN_SENDER_OTA_UPGRADE";
            case FUN_SENDER_OTA_OVER:
                return "FUN_SENDER_OTA_OVER";
            case FUN_SENDER_FORCE_UNBIND:
                return "FUN_SENDER_FORCE_UNBIND";

            case FUN_SENDER_WIFI_INFO:
                return "FUN_SENDER_WIFI_INFO";

            case FUN_RECEIVE_DP:
                return "FUN_RECEIVE_DP";
            case FUN_RECEIVE_TIME_DP:
                return "FUN_RECEIVE_TIME_DP";
            case FUN_RECEIVE_TIME1_REQ:
                return "FUN_RECEIVE_TIME1_REQ";
            case FUN_RECEIVE_TIME2_REQ:
                return "FUN_RECEIVE_TIME2_REQ";
            case FUN_RECEIVE_CONFIG_RESULT:
                return "FUN_RECEIVE_CONFIG_RESULT";

            default:
                return "unknown code";
        }
    }
}
