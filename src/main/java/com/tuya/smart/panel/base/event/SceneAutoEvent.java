/*
 * Callback contract for code that receives a SceneAutoEventModel when such an event is delivered.
 */
package com.tuya.smart.panel.base.event;

public interface SceneAutoEvent {
    void onEvent(SceneAutoEventModel sceneAutoEventModel);
}
