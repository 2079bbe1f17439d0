/*
 * Stand-in for the maker SDK's internal class: a device as the cloud answers it (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.device.bean;

public class DeviceRespBean {
}
