/*
 * JSON model of one scene: its device id, scene id, time expressions and a list of actions. Each
 * action nests the target scene or device and the values to send, either as code entries or as dps
 * entries.
 */
package com.tuya.mobile.speaker.scene.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SceneDetailEntity {


    /**
     * devId : 1569269958
     * sceneId : 112323
     * expression : ["00:22-"]
     * actions : [{"desc":"立即执行智能联动shou_dong_zhi_xing","type":1,"action":{"intelligentSceneId":"221680100930183","devId":"2125b407e75d99a278b1","codes":[{"code":"basic_flash","deviceCategoryCode":"tgkg","value":false}],"dps":[{"dpId":"2","dpValue":"close"}]}}]
     */

    public String devId;
    /**
     * Boxed Long, so an absent sceneId stays null instead of becoming 0.
     */
    public Long sceneId;
    public List<String> expression;
    public List<ActionBean> actions;

    @Keep
    public static class ActionBean {
        /**
         * desc : 立即执行智能联动shou_dong_zhi_xing
         * type : 1
         * action : {"intelligentSceneId":"221680100930183","devId":"2125b407e75d99a278b1","codes":[{"code":"basic_flash","deviceCategoryCode":"tgkg","value":false}],"dps":[{"dpId":"2","dpValue":"close"}]}
         */
        public String desc;
        public int type;
        /**
         * Left at 0 when the JSON has no duration.
         */
        public int duration;
        public Action action;
    }
    @Keep
    public static class Action {
        /**
         * intelligentSceneId : 221680100930183
         * devId : 2125b407e75d99a278b1
         * codes : [{"code":"basic_flash","deviceCategoryCode":"tgkg","value":false}]
         * dps : [{"dpId":"2","dpValue":"close"}]
         */
        public String intelligentSceneId;
        public String devId;
        public List<CodeBean> codes;
        public List<DpsBean> dps;

    }
    @Keep
    public static class CodeBean {
        /**
         * code : basic_flash
         * deviceCategoryCode : tgkg
         * value : false
         */
        public String code;
        public String deviceCategoryCode;
        /**
         * Typed as Object so the value can be a boolean, string or number, as given in the JSON.
         */
        public Object value;
    }
    @Keep
    public static class DpsBean {
        /**
         * dpId : 2
         * dpValue : close
         */
        public String dpId;
        /**
         * Object for the same reason as CodeBean.value, since the type depends on the data point.
         */
        public Object dpValue;
    }




}
