/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): one picture of a
 * "banner" component of a media home page and where it links to, as Gson reads it.
 */
package com.qualerix.mobile.lib.entity.bean;

public class BannerBean {
    private String linkUrl;
    private String imageUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
