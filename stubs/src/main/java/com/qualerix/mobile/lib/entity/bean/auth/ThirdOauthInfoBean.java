/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the app
 * registration that the vendor holds for a music service and a device type, which the service's
 * sign-in page is opened with.
 */
package com.qualerix.mobile.lib.entity.bean.auth;

public class ThirdOauthInfoBean {
    private final String type;
    private final String baseAppId;
    private final String baseAppSecret;
    private final String baseRedirectUri;
    private final String xmlyParam;

    public ThirdOauthInfoBean(String type, String baseAppId, String baseAppSecret, String baseRedirectUri, String xmlyParam) {
        this.type = type;
        this.baseAppId = baseAppId;
        this.baseAppSecret = baseAppSecret;
        this.baseRedirectUri = baseRedirectUri;
        this.xmlyParam = xmlyParam;
    }

    public String getType() {
        return type;
    }

    public String getBaseAppId() {
        return baseAppId;
    }

    public String getBaseAppSecret() {
        return baseAppSecret;
    }

    public String getBaseRedirectUri() {
        return baseRedirectUri;
    }

    public String getXMLYParam() {
        return xmlyParam;
    }
}
