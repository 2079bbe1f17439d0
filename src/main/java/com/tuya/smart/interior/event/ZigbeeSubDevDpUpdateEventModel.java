/*
 * Immutable value object carrying one zigbee sub-device dp update: mesh id, cid, device id, an int
 * type, the dps string and whether it came from the cloud. All fields are final and set once by
 * the constructor, and the getters only return them.
 */
package com.tuya.smart.interior.event;

public class ZigbeeSubDevDpUpdateEventModel {
    private final String meshId;
    private final String cid;
    private final int type;
    private final String dps;
    private final String devId;
    private final boolean isFromCloud;

    /**
     * The constructor takes devId before type, unlike the field order, so positional callers must
     * pass meshId, cid, devId, type, dps, isFromCloud in that sequence.
     */
    public ZigbeeSubDevDpUpdateEventModel(String meshId, String cid, String devId, int type,
                                          String dps, boolean isFromCloud) {
        this.meshId = meshId;
        this.cid = cid;
        this.type = type;
        this.dps = dps;
        this.devId = devId;
        this.isFromCloud = isFromCloud;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }

    public String getDps() {
        return dps;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isFromCloud() {
        return isFromCloud;
    }
}
