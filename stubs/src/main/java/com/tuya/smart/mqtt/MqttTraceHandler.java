/*
 * Stand-in for the maker SDK's MQTT trace face: the connection's debug lines, errors and exceptions.
 */
package com.tuya.smart.mqtt;

public interface MqttTraceHandler {
    void traceDebug(String tag, String message);

    void traceError(String tag, String message);

    void traceException(String tag, String message, Exception e);
}
