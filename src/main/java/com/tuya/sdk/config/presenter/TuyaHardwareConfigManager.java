/*
 * Static helpers that send setup commands to a gateway. Activation, AP Wi-Fi credentials and Wi-Fi
 * enabling each build a payload bean and pass it to normalControl. normalControl reads the
 * gateway's local key and protocol version from the device data cache and hands a local control
 * frame to the hardware plugin. ZigBee sub-device enabling goes over MQTT through publish instead.
 * Every plugin is looked up through PluginManager on each call, and when a plugin is missing that
 * step is skipped and the callback is not invoked.
 */
package com.tuya.sdk.config.presenter;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.config.bean.APConfigBean;
import com.tuya.sdk.config.bean.ActiveBean;
import com.tuya.sdk.config.bean.EnableWifiBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.interior.device.confusebean.SandO;
import com.tuya.smart.interior.enums.FrameTypeEnum;
import com.tuya.smart.interior.hardware.TuyaLocalNormalControlBean;
import com.tuya.smart.interior.mqtt.MqttControlBuilder;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaHardwareConfigManager {

    private static final String TAG = "TuyaHardwareConfigManager";

    /**
     * 激活设备
     *
     * @param hgwId    设备id
     * @param httpUrl  http域名
     * @param mqUrls   mq域名
     * @param callback 设置回调
     */
    public static void active(String hgwId, String httpUrl, String[] mqUrls, IResultCallback callback) {
        ActiveBean bean = new ActiveBean();
        ITuyaUserPlugin service = PluginManager.service(ITuyaUserPlugin.class);
        // The uid and the user's ecode, used as the token, are filled in only when the user plugin
        // and a logged-in user exist; otherwise the payload is sent without them.
        if (null != service) {
            User user = service.getUserInstance().getUser();
            if (null != user) {
                bean.setUid(user.getUid());
                bean.setToken(user.getEcode());
            }
        }
        bean.setHttpUrl(httpUrl);
        // Only the first MQTT URL is used, so mqUrls must be non-null and non-empty, or this line
        // throws.
        bean.setMqUrl(mqUrls[0]);
        bean.setTimeZone(TyCommonUtil.getTimeZone());
        normalControl(hgwId, bean, FrameTypeEnum.ACTIVE.getType(), callback);
    }

    private static void normalControl(String hgwId, Object data, int opcode, IResultCallback callback) {
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        // Both stay null when the device plugin or the cached device bean is absent, for example
        // for a gateway not yet in the cache, and the frame is still sent with null values.
        String localKey = null;
        String lpv = null;
        if (null != devicePlugin) {
            DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(hgwId);
            if (deviceBean != null) {
                localKey = deviceBean.getLocalKey();
                if (deviceBean.getHgwBean() != null) {
                    // The hardware bean's version becomes the frame's protocol version (lpv).
                    lpv = deviceBean.getHgwBean().getVersion();
                }
            }
        }

        TuyaLocalNormalControlBean bean = new TuyaLocalNormalControlBean();
        bean.setDevId(hgwId)
                .setData(data)
                .setLocalKey(localKey)
                .setLpv(lpv)
                .setFrameTypeEnum(opcode);
        ITuyaHardwarePlugin hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
        if (null != hardwarePlugin) {
            hardwarePlugin.getHardwareInstance().normalControl(bean, callback);
        }
    }

    public static void checkServiceAndStart() {
    }

    /**
     * 设置ap模式下发配网数据
     */
    public static void configAp(String hgwId, String ssid, String pwd, IResultCallback callback) {
        APConfigBean bean = new APConfigBean();
        bean.setSsid(ssid);
        bean.setPasswd(pwd);
        normalControl(hgwId, bean, FrameTypeEnum.AP_CONFIG.getType(), callback);
    }

    public static void removeDevice(String hgwId) {
        ITuyaHardwarePlugin hardwarePlugin = PluginManager.service(ITuyaHardwarePlugin.class);
        if (null != hardwarePlugin) {
            hardwarePlugin.getHardwareInstance().deleteDev(hgwId);
        }
    }

    public static void enableWifi(String hgwId, int time, IResultCallback callback) {
        EnableWifiBean bean = new EnableWifiBean();
        // The type is fixed at 0. The time is narrowed to short, so 40000 wraps to -25536.
        bean.setType(0);
        bean.setTime((short) time);
        normalControl(hgwId, bean, FrameTypeEnum.ENABLE_WIFI.getType(), callback);
    }

    /**
     * Used as the MQTT protocol number when asking a gateway to accept ZigBee sub-devices.
     */
    public final static int S_PRO_SEND_ENABLE_ZIGBEE_ADD_SUB_DEV = 200;

    public static void enableZigBee(String topicId, String version, String localKey, JSONObject message, SandO sandO, IResultCallback callback) {
        publish(topicId, version, localKey, message, sandO, S_PRO_SEND_ENABLE_ZIGBEE_ADD_SUB_DEV, callback);
    }

    private static void publish(String topicId, String version, String localKey, Object message, SandO sandO, int protocol, IResultCallback procListener) {
        // The sequence number (sn) and s both come from sandO.getS(), so sandO must be non-null.
        // The timestamp comes from TimeStampManager and is cast to int.
        MqttControlBuilder mqttControlBuilder = new MqttControlBuilder()
                .setData(message)
                .setLocalKey(localKey)
                .setPv(version)
                .setProtocol(protocol)
                .setTopicId(topicId)
                .setSn(sandO.getS())
                .setO(sandO.getO())
                .setS(sandO.getS())
                .setT((int) TimeStampManager.instance().getCurrentTimeStamp());
        // The builder is already filled before this lookup, but if no MQTT plugin is present
        // nothing is published and procListener is not called.
        ITuyaMqttPlugin mqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (null != mqttPlugin) {
            mqttPlugin.getMqttServerInstance().publishDevice(mqttControlBuilder, procListener);
        }
    }
}
