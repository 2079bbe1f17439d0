/*
 * Minimal id and name pair for one scene list entry.
 */
package com.tuya.mobile.speaker.scene.entity;

import androidx.annotation.Keep;

@Keep
public class SceneListItemEntity {

    // zdylx
    public String id;
    // test
    public String name;

}
