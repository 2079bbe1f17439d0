/*
 * Event holder for one requested change to a scene, filled in by senders such as TaskAdapter and
 * posted on RxBus; type tells the receiver which kind of change it is.
 */
package com.tuya.speaker.scene.event;

import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity;

public class SetIntent {
    public String content;
    public SceneDetailEntity.Action action;
    public int duration;
    /**
     * The default of -1 marks an event not tied to a list row; TaskAdapter sets the row position.
     */
    public int index = -1;
    public Type type;

    public enum Type {
        /**
         * Several types share an id: SCENE, SCENE_SCENE and SCENE_DEVICE all carry 2, so id alone
         * cannot tell them apart.
         */
        NONE(-1),
        ORDER(-1),
        ORDER_DELETE(-1),
        TASK_DELETE(-1),
        TASK_MODIFY(-1),
        TTS(7),
        MUSIC(5),
        NEWS(4),
        WEATHER(3),
        STORY(6),
        DEVICE(1),
        SCENE(2),
        SCENE_SCENE(2),
        SCENE_DEVICE(2);

        public int id;

        Type(int i) {
            this.id = i;
        }
    }
}
