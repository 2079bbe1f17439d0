/*
 * Stand-in for Tencent TVS (DingDang)'s device: its product id, serial number (dsn) and binding kind.
 */
package com.tencent.ai.tvs.core.common;

public class TVSDevice {
    public String productID;
    public String dsn;
    public TVSDeviceBindType bindType;
}
