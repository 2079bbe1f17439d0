/*
 * Stand-in for the maker SDK's sweeper data: the device and the stored file of its map or path.
 */
package com.tuya.smart.android.sweeper.bean;

public class SweeperDataBean {
    private String devId;
    private String mapPath;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }
}
