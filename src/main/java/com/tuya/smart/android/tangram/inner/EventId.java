/*
 * Holds fixed string identifiers for failure events; loadConfigFailure is the one LocalTangram
 * sends through EventUtil when stored config text fails to parse as JSON.
 */
package com.tuya.smart.android.tangram.inner;

public final class EventId {
    /**
     * 配置读取失败日志
     */
    public static final String loadConfigFailure = "435854rHfAbT7FFpq54ut";
    /**
     * patch失败
     */
    public static final String patchFailure = "4YVd9Mrbh59u17dctFU36";

    /**
     * 更新失败
     */
    public static final String updateFailure = "4Ko2gceJQXw4nxC9q81Lr";

    /**
     * 序列化失败
     */
    public static final String serializationFailure = "4Ns89tZ3gOKjZA38OQn26";

    /**
     * 解密报错日志
     */
    public static final String decrptAssetsContentFailure = "4euf1BMV41t0jzBaj0gzG";

}
