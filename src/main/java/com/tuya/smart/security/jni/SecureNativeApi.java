/*
 * Declares two static native entry points whose bodies run in native code: one takes an API name
 * and post bytes and returns bytes, the other takes a context, command and data.
 */
package com.tuya.smart.security.jni;

import android.content.Context;

public class SecureNativeApi {
    public static native byte[] encryptPostData(String apiName, byte[] postData);
    protected static native Object doCommandNative(Context context, int cmd, byte[] data, byte[] ext, boolean needTime, boolean needSid);
}
