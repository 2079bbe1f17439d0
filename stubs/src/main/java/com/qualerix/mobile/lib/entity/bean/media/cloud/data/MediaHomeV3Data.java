/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a skill's media
 * home page, as components.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem;

import java.util.List;

public class MediaHomeV3Data {
    private final List<MediaComponentItem> components;

    public MediaHomeV3Data(List<MediaComponentItem> components) {
        this.components = components;
    }

    public List<MediaComponentItem> getComponents() {
        return components;
    }
}
