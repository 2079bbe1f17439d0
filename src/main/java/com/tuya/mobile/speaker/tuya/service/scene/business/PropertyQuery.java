/*
 * Query payload that pairs one property category code with the value ids to match within it.
 */
package com.tuya.mobile.speaker.tuya.service.scene.business;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PropertyQuery {

    /**
     * 属性类目
     * "lightColor"
     */
    public String categoryCode;

    /**
     * 属性值
     * ["red"]
     */
    public List<String> ids;
}
