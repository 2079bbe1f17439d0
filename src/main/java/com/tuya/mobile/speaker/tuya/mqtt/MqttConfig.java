/*
 * Holds MQTT client settings as static fields: QoS, session, timing, retry, will topic, ports,
 * protocol versions and downstream topic prefixes.
 */
package com.tuya.mobile.speaker.tuya.mqtt;

public class MqttConfig {

    //如果设置为true，则服务器会保存原始消息
    public static final boolean retained = false;

    //0：表示订阅者最多会收到一次消息，也有可能收不到
    //1：表示订阅者至少会收到一次消息
    //2：表示订阅者一定会收到一次消息
    public static final int qos = 1;

    //是否清除会话
    public static final boolean cleanSession = true;

    //超时时间
    public static final int timeout = 15;

    //心跳包发送间隔，单位为秒
    public static final int keepAlive = 60;

    //最大未确认消息数
    public static int maxInflight = 30;


    /**
     * Retry delays in milliseconds: 1500 ms is 1.5 s, and the 30000 ms maximum below is 30 s.
     */
    public static final int retryIntervalMs = 1500;

    public static final int maxRetryIntervalMs = 30000;


    public static final String willTopic = "tuya/smart/will";


    //ssl
    public static final boolean ssl = false;
    public static final int port = 1883;

    /**
     * Not final, unlike port 1883, so code can reassign the SSL port at runtime.
     */
    public static int ssl_port = 8883;

    public static final String sslPassword = "";
    public static final String sslKey = "";


    /**
     * PV是指通信协议版本号
     */
    public static final float PV = 2.0f;

    public static final float PV_1_1 = 1.1f;

    public static final String PV_STR_1_1 = "1.1";

    /**
     * LAST_PV and PV_2_2 share the value 2.2, while PV stays at 2.0.
     */
    public static final float LAST_PV = 2.2f;

    public static final float PV_2_2 = 2.2f;

    public static final float PV_2_1 = 2.1f;


    //下行topic前缀
    public static final String downTopicSuffix = "smart/mb/out/";
    public static final String downCameraTopicSuffix = "m/w/";
}
