/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): one component of
 * a media home page: its type (banner, row, category, copyright) and its template as JSON.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

public class MediaComponentItem {
    private final String type;
    private final String template;

    public MediaComponentItem(String type, String template) {
        this.type = type;
        this.template = template;
    }

    public String getType() {
        return type;
    }

    public String getTemplate() {
        return template;
    }
}
