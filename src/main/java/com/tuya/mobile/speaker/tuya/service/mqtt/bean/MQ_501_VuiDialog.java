package com.tuya.mobile.speaker.tuya.service.mqtt.bean;

/**
 * A dialogue line on the speaker ("syncDialogText"): who spoke and what; dataId is the message's
 * id, which MqttCenter copies from the envelope.
 */
public class MQ_501_VuiDialog {
    public Data data;
    public long t;
    public String dataId;

    public static class Data {
        public String type;
        public Dialog data;
    }

    public static class Dialog {
        public String speaker;
        public String text;
    }
}
