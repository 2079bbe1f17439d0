/*
 * Supplies MQTT connection credentials taken from the home SDK's current user: a per-user topic,
 * the session id as username, and a password derived from the user's ecode. Each getter returns an
 * empty string when there is no user instance or no user.
 */
package com.tuya.mobile.speaker.tuya.mqtt;

import com.tuya.sdk.mqttmanager.api.IMqttManager;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaUser;

public class TuyaMqttManager implements IMqttManager {

    @Override
    public String getUserTopic() {
        ITuyaUser iTuyaUser = TuyaHomeSdk.getUserInstance();
        if (iTuyaUser != null) {
            User user = iTuyaUser.getUser();
            if (user != null) {
                // Same text as MqttTopic.USER_TOPIC_PREFIX, followed by the uid.
                return "smart/mb/" + user.getUid();
            }

        }
        return "";
    }

    @Override
    public String getUsername() {
        ITuyaUser iTuyaUser = TuyaHomeSdk.getUserInstance();
        if (iTuyaUser != null) {
            User user = iTuyaUser.getUser();
            if (user != null) {
                return user.getSid();
            }
        }
        return "";
    }

    @Override
    public String getPassword() {
        ITuyaUser iTuyaUser = TuyaHomeSdk.getUserInstance();
        if (iTuyaUser != null) {
            User user = iTuyaUser.getUser();
            if (user != null) {
                // 取 ecode 的 MD5 Base64 结果中第 8 到 24 位
                return MD5Util.md5AsBase64(user.getEcode()).substring(8, 24);
            }
        }
        return "";
    }
}
