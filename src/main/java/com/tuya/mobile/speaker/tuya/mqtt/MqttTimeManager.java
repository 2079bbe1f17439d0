/*
 * Keeps one shared MQTT reconnect delay. Each call to nextRetryTime doubles it until it passes
 * MqttConfig.maxRetryIntervalMs, and resetRetryTime starts the sequence over.
 */
package com.tuya.mobile.speaker.tuya.mqtt;

import com.tuya.smart.android.common.utils.L;

public class MqttTimeManager {

    private static final String TAG = "MqttTimeManager";

    private static final MqttTimeManager INSTANCE = new MqttTimeManager();

    /**
     * -1 means no retry has been asked for yet; otherwise this holds twice the delay last
     * returned.
     */
    private long closedRetryTime = -1;

    private MqttTimeManager() { }

    public static MqttTimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 下次重试的时间
     */
    public long nextRetryTime() {
        L.mqtt(TAG, "closedRetryTime: " + closedRetryTime);
        // 超过上限后不再增长，直接返回当前值
        if (closedRetryTime > MqttConfig.maxRetryIntervalMs) {
            // Once past the cap, the stored value is returned whole, not halved, and stays the
            // same until reset.
            return closedRetryTime;
        }

        if (closedRetryTime == -1) {
            closedRetryTime = 0;
        } else if (closedRetryTime == 0) {
            closedRetryTime = MqttConfig.retryIntervalMs;
        } else {
            closedRetryTime = closedRetryTime << 1;
        }
        // Returns half the new value, so with retryIntervalMs 1000 the calls give 0, 500, 1000,
        // 2000 ms.
        return closedRetryTime >> 1;
    }

    /**
     * 重置重试时间
     */
    public void resetRetryTime() {
        closedRetryTime = -1;
        L.mqtt(TAG, "重置 close RetryTime 为: " + closedRetryTime);
    }
}
