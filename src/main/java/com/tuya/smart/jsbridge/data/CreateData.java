package com.tuya.smart.jsbridge.data;

/**
 * plugin.popup create: the popup's page and the data handed to it.
 */
public class CreateData {
    public String url;
    public Object data;
}
