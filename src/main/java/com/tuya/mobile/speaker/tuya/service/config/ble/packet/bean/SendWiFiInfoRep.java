/*
 * Wi-Fi info reply, parsed exactly like SimpleRep with no extra fields.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

public class SendWiFiInfoRep extends SimpleRep {
}
