package com.tuya.smart.jsbridge.business.bean;

/**
 * appInfo.appScheme's answer: {data: {scheme}}.
 */
public class Scheme {

    public Data data;

    public static class Data {
        public String scheme;
    }
}
