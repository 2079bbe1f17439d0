/*
 * Stand-in for the maker SDK's product record of a device: its id, category and the product's panel UI.
 */
package com.tuya.smart.sdk.bean;

public class ProductBean {

    private String id;
    private String category;
    private long attribute;
    private UiInfo uiInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The product's capability bits; none here. */
    public long getAttribute() {
        return attribute;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    /** The product's radio capability bits (1: Wi-Fi); the products here are Wi-Fi devices. */
    public int getCapability() {
        return 1;
    }
}
