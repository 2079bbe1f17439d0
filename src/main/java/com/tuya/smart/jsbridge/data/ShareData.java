package com.tuya.smart.jsbridge.data;

/**
 * plugin.share toAll: what is shared.
 */
public class ShareData {
    public String link;
    public String title;
    public String desc;
    public String img_url;
}
