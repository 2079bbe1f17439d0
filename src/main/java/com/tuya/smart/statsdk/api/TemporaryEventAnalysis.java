package com.tuya.smart.statsdk.api;

import com.tuya.smart.statsdk.callback.TemporaryCallBack;

import java.util.Map;

/**
 * Implemented by TemporaryEventImpl; the id given here becomes the event tag of the recorded data.
 */
public interface TemporaryEventAnalysis {
    /**
     * 有条件监控事件，超过一定时间后仍未触发某事件将被上报
     *
     * @param id            唯一id
     * @param eventName     事件名
     * @param map           自定义键值对
     * @param timeoutSecond 触发条件时间
     * @param callBack      回调
     */
    void temporaryEvent(String id, String eventName, Map<String, Object> map, int timeoutSecond, TemporaryCallBack callBack);
}
