package com.tuya.smart.panel.base.event;

/** A scene's automation changed: its id and the kind of automation. */
public class SceneAutoEventModel {

    private final String sceneId;
    private final int autoType;

    public SceneAutoEventModel(String sceneId, int autoType) {
        this.sceneId = sceneId;
        this.autoType = autoType;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getAutoType() {
        return autoType;
    }
}
