package com.tuya.smart.jsbridge.event;

/**
 * Closes every web page whose tag is this one.
 */
public class WebPageCloseEventModel {

    private final String pageTag;

    public WebPageCloseEventModel(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }
}
