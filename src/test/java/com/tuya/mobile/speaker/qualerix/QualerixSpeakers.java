package com.tuya.mobile.speaker.qualerix;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.account.AccountManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test set-up for the QUALERIX type through the vendor SDK stand-in. */
public final class QualerixSpeakers {

    private QualerixSpeakers() {
    }

    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Both types signed out, as AccountManager's logout leaves them. */
    public static void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
        AccountManager.instance.logout(() -> {
        });
        idle(1);
    }

    public static boolean checkLoginStatus() {
        Boolean[] status = {null};
        TuyaSpeakerSDK.getService().account.checkLoginStatus(isLogin -> status[0] = isLogin);
        idle(1);
        return status[0];
    }

    /** A new speaker that a set-up gave the Wi-Fi and the vendor session: it joins and registers. */
    public static CloudSpeaker bindSpeaker(String name) {
        CloudSpeaker speaker = QualerixCloud.get().powerOn(name);
        speaker.joinWifi("Home", QualerixMobileSDK.account.getToken());
        idle(4);
        return speaker;
    }

    /** Signed up with a TUYA speaker, then a QUALERIX speaker, the vendor's type, bound and chosen. */
    public static CloudSpeaker chosenAfterSignUp() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        checkLoginStatus();
        CloudSpeaker study = bindSpeaker("Study");
        deviceList();
        TuyaSpeakerSDK.getService().device.chooseNewDevice(study.deviceId);
        return study;
    }

    public static List<SpeakerDevice> deviceList() {
        Answer<List<SpeakerDevice>> answer = new Answer<>();
        TuyaSpeakerSDK.getService().device.deviceList(answer);
        return answer.after(1);
    }
}
