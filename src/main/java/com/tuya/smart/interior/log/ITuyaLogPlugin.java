/*
 * Interface for event logging: beginEvent opens a session with an eventId, target and maps, and
 * endEvent closes one without an eventId. The event and trackEvent methods record single points,
 * and eventOnDebugTool takes a url path with string parameters.
 */
package com.tuya.smart.interior.log;

import java.util.Map;

public interface ITuyaLogPlugin {

    /**
     * TuyaLogEvent 会话开始
     * */
    void beginEvent(String eventId, Object target, Map<String, Object> refObj, Map<String, Object> property);

    /**
     * TuyaLogEvent 会话结束
     * */
    void endEvent(Object target, Map<String, Object> refObj, Map<String, Object> property);

    /**
     * TuyaLogEvent 打点
     * */
    void event(String eventId, Map<String, Object> property);
    /**
     * TuyaLogEvent 打点
     * */
    void trackEvent(Object target, Map<String, Object> refObj, Map<String, Object> property);

    void eventOnDebugTool(String urlPath, Map<String,String> params);

}
