/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its skill side,
 * which hands out the cloud alarms and cloud reminders of a device.
 */
package com.qualerix.mobile.sdk;

public class SDKSkillManager {

    private final SDKCloudAlarm alarm = new SDKCloudAlarm();
    private final SDKCloudRemind remind = new SDKCloudRemind();

    SDKSkillManager() {
    }

    public SDKCloudAlarm cloudAlarm() {
        return alarm;
    }

    public SDKCloudRemind cloudRemind() {
        return remind;
    }
}
