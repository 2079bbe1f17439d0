/*
 * Plain data holder that AccountManager.getUser fills from the SDK's cached User, one public field
 * per copied value. Several string fields start as empty strings, so an unfilled instance, such as
 * the one returned when no user is cached, gives empty text for them instead of null. The @Keep
 * annotation keeps the class and its fields through code shrinking.
 */
package com.tuya.mobile.speaker.account;

import androidx.annotation.Keep;

@Keep
public class TuyaUser {
    public int regFrom;
    public String username = "";
    public String sid;
    public String uid = "";
    public String service;
    public String ecode;
    public String nickName = "";
    public String phoneCode = "";
    public String partnerIdentity;
    public String mobile = "";
    public int userType;
    public int productCount;
    public String email = "";
    public String headPic;
    public String timezoneId;
    public int dataVersion;
    public int tempUnit;

    /**
     * Prints only part of the data: regFrom, productCount, email, headPic, timezoneId, dataVersion
     * and tempUnit are left out.
     */
    @Override
    public String toString() {
        return "TuyaUser{" +
                "username='" + username + '\'' +
                ", sid='" + sid + '\'' +
                ", uid='" + uid + '\'' +
                ", service='" + service + '\'' +
                ", ecode='" + ecode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", partnerIdentity='" + partnerIdentity + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userType=" + userType +
                '}';
    }
}
