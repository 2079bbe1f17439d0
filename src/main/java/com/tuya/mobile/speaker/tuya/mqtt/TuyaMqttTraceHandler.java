/*
 * Forwards MQTT client trace messages to both the SDK logger L and Android's Log. The first
 * argument is used as the L tag, while Android entries always use this class's tag.
 */
package com.tuya.mobile.speaker.tuya.mqtt;

import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.mqtt.MqttTraceHandler;

public class TuyaMqttTraceHandler implements MqttTraceHandler {

    private static final String TAG = "TuyaMqttTraceHandler";

    @Override
    public void traceDebug(String arg0, String arg1) {
        L.i(arg0, arg1);
        Log.d(TAG, "traceDebug() called with: arg0 = [" + arg0 + "], arg1 = [" + arg1 + "]");
    }

    @Override
    public void traceError(String arg0, String arg1) {
        L.e(arg0, arg1);
        Log.e(TAG, "traceError() called with: arg0 = [" + arg0 + "], arg1 = [" + arg1 + "]");
    }

    @Override
    public void traceException(String arg0, String arg1, Exception arg2) {
        // L receives only the exception's message, while Android's log gets its toString.
        // getMessage is called on arg2 directly.
        L.e(arg0, arg1 + ": " + "" + arg2.getMessage());
        Log.e(TAG, "traceException() called with: arg0 = [" + arg0 + "], arg1 = [" + arg1 + "], arg2 = [" + arg2 + "]");
    }
}
