/*
 * Stand-in for the maker SDK's SIG mesh record: the mesh a mesh client starts on.
 */
package com.tuya.smart.sdk.bean;

public class SigMeshBean {

    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}
