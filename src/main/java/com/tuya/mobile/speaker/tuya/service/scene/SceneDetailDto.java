/*
 * Data holder for one scene's details: its scene and device ids, an ordered list of actions, and a
 * list of expression strings. Each nested ActionBean carries an encoded action string and a JSON
 * display descriptor.
 */
package com.tuya.mobile.speaker.tuya.service.scene;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneDetailDto {

    public Long sceneId;
    public String devId;

    public List<ActionBean> actions;

    public List<String> expression;

    @Keep
    public static class ActionBean {

        public int duration;
        public int type;
        /**
         * 物理设备：devId#switch_1#true
         * 稍后提醒：remindLater#08:19:23#播放家中欧美音乐
         * 播放音乐：playMusic#歌曲名称
         * 语音播报：tts#你好
         * 播放技能内容：playSong#{"artist":"张学友","name":"吻别"}
         */
        public String action;
        /**
         * 输出表现形式：{"devId"
         "deviceKey"
         : "example_key",
         "imageKey":"none",
         "text":"色温和灯光亮度已设",
         "type":1}
         */
        public String desc;
    }
}
