/*
 * Stand-in for the maker SDK's panel UI of a product: its type ("RN", "H5", "NA"), its
 * "uiId_uiVersion" and its release phase.
 */
package com.tuya.smart.sdk.bean;

public class UiInfo {

    private String type;
    private String ui;
    private String phase;

    public UiInfo(String type, String ui, String phase) {
        this.type = type;
        this.ui = ui;
        this.phase = phase;
    }

    public String getType() {
        return type;
    }

    public String getUi() {
        return ui;
    }

    public String getPhase() {
        return phase;
    }
}
