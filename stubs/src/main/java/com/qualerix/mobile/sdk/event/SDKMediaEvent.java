/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): posted on the
 * default EventBus when what a skill plays on a device changes; appId is the skill's id.
 */
package com.qualerix.mobile.sdk.event;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

public class SDKMediaEvent {
    private final String deviceId;
    private final String appId;
    private final MediaEventTemplate template;

    public SDKMediaEvent(String deviceId, String appId, MediaEventTemplate template) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.template = template;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public MediaEventTemplate getTemplate() {
        return template;
    }
}
