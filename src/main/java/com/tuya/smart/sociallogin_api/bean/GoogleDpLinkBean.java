/*
 * Plain data holder handed to ITuyaGoogleFlipDpLink.onSuccess. It carries the bind state, a skill
 * name, whether deep links are supported, and two URLs.
 */
package com.tuya.smart.sociallogin_api.bean;

public class GoogleDpLinkBean {

    /**
     * Until set, both booleans default to false and the three strings to null. The bind accessors
     * are named isBind and setBind.
     */
    private boolean isBind;
    private String skillName;
    private boolean supportDeepLink;
    private String linkUrl;
    private String defaultUrl;

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }
}
