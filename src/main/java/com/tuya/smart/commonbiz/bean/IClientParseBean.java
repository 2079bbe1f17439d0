package com.tuya.smart.commonbiz.bean;

/**
 * A device's or group's parsed view, as the device service hands it out.
 */
public interface IClientParseBean {
}
