/*
 * Response bean adding a data payload, a full flag, a data id and a version to the shared fields.
 */
package com.tuya.smart.android.tangram.remote.bean;

public class ReturnBeanItem extends BeanItem {

    private String data;
    private boolean full;
    private String dataId;
    private int version;

    public String getData() {
        // Null maps to an empty string here, but isFull and getVersion return primitives that
        // default to false and 0 when unset.
        return nonNull(data);
    }

    public boolean isFull() {
        return full;
    }

    public String getDataId() {
        return nonNull(dataId);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
