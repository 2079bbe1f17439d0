package com.tuya.smart.panel.base.event;

/**
 * An automation made from a panel: its scene id and type.
 */
public class SceneAutoEventModel {

    private final String sceneId;
    private final int type;

    public SceneAutoEventModel(String sceneId, int type) {
        this.sceneId = sceneId;
        this.type = type;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getType() {
        return type;
    }
}
