/*
 * Summary of one scene for a list: id, enable flag as an int, time expressions and description
 * lines.
 */
package com.tuya.mobile.speaker.scene.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneItemEntity {
    /**
     * desc : ["WiFi电池开关: 恒定亮度最大:"]
     * sceneId : 216927169412971
     * expression : ["00:28-","week"]
     * isEnable : 1
     */

    public Long sceneId;
    public int isEnable;
    public List<String> expression;
    public List<String> desc;
}
