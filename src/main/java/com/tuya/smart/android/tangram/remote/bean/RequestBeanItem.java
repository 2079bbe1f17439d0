/*
 * Adds the last seen version and data id to the shared bean fields.
 */
package com.tuya.smart.android.tangram.remote.bean;

public class RequestBeanItem extends BeanItem {

    private int lastVersion;
    private String lastDataId;

    public int getLastVersion() {
        return lastVersion;
    }

    /**
     * Unlike the base getters, returns the raw field, so null when never set.
     */
    public String getLastDataId() {
        return lastDataId;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setLastDataId(String lastDataId) {
        this.lastDataId = lastDataId;
    }
}
