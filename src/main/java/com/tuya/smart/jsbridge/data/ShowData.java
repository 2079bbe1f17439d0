package com.tuya.smart.jsbridge.data;

/**
 * plugin.popup show: which popup, its share of the screen (0 = all), where and how.
 */
public class ShowData {
    public String popupId;
    public float width;
    public float height;
    public String position;
    public boolean mask;
    public boolean maskClosable;
    public boolean transparent;
}
