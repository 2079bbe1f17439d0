/*
 * Stand-in for the maker SDK's internal class: a gateway's sub-device as the cloud answers it (a type only).
 */
package com.tuya.smart.interior.device.bean;

public class GwDevResp {
}
