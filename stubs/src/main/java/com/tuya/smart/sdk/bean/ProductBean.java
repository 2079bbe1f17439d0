/*
 * Stand-in for the maker SDK's product record of a device: the product's panel UI.
 */
package com.tuya.smart.sdk.bean;

public class ProductBean {

    private UiInfo uiInfo;

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }
}
