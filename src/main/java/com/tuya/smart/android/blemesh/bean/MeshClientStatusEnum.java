package com.tuya.smart.android.blemesh.bean;

/**
 * A SIG mesh client's state.
 */
public enum MeshClientStatusEnum {
    STOPPED, CONNECTING, CONNECTED
}
