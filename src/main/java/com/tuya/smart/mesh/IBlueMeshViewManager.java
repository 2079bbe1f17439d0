package com.tuya.smart.mesh;

/**
 * The views of a BLE mesh that BlueMeshService hands out.
 */
public interface IBlueMeshViewManager {
}
