/*
 * Runs the speaker SDK under Robolectric with SpeakerApplication as the application, so start-up
 * has prepared the service before any test calls it. Each test begins signed out, and the Speakers
 * helpers sign up an account and bind speakers. idle is called after each asynchronous request,
 * before any assertion on what its callback recorded. The checkLoginStatus, deviceList and login
 * helpers turn callback APIs into return values. The tests cover the sign-in gate, the device list
 * and the current device, choosing another device, the account, media and volume services with
 * what the speaker reports back, logout, and password checks by the user SDK.
 */
package com.tuya.mobile.speaker;

import static com.tuya.mobile.speaker.Speakers.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache;
import com.tuya.mobile.speaker.media.entity.PlayMode;
import com.tuya.mobile.speaker.tuya.TuyaSpeakerService;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_AudioPlayMode;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.SpeakerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The speaker SDK as the app starts it (SpeakerApplication runs AppStartPipeLine), answering the
 * calls that TabModuleApp's gate and the screens make, from the maker-SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSdkJobsTest {

    /**
     * The field is boxed so that null can mean no answer yet. checkLoginStatus clears it before
     * each call.
     */
    private Boolean loginStatus;

    @Before
    public void signedOut() {
        // Removing the user before every test keeps sign-in state from carrying over between
        // tests.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    private boolean checkLoginStatus() {
        // If the callback never ran, unboxing null in the return throws NullPointerException, so
        // the test fails instead of reading an earlier answer.
        loginStatus = null;
        TuyaSpeakerSDK.getService().account.checkLoginStatus(isLogin -> loginStatus = isLogin);
        idle();
        return loginStatus;
    }

    private List<SpeakerDevice> deviceList() {
        List<SpeakerDevice> result = new ArrayList<>();
        // A failure reports its code and message through an AssertionError rather than returning
        // an empty list.
        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(List<SpeakerDevice> data) {
                result.addAll(data);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        });
        idle();
        return result;
    }

    @Test
    public void startSignedOutTheGateFindsNoSignIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpeakerApplication);
        assertSame(SpeakerType.TUYA, TuyaSpeakerSDK.getType());
        assertTrue(TuyaSpeakerSDK.getService() instanceof TuyaSpeakerService);
        // Setup removed the user, so the gate must report that no one is signed in.
        assertFalse(checkLoginStatus());
    }

    @Test
    public void signedInWithNoSpeakerThereIsNoCurrentDevice() {
        Speakers.signUp("secret1");
        assertTrue(checkLoginStatus());
        assertTrue(deviceList().isEmpty());
        // With no speaker bound, the current device is a device with an empty id, not null.
        assertEquals("", TuyaSpeakerSDK.getService().device.currentDevice().deviceId);
    }

    @Test
    public void signedInWithSpeakersOneIsCurrentAndAnotherCanBeChosen() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice kitchen = Speakers.bindSpeaker("Kitchen");
        CloudDevice bedroom = Speakers.bindSpeaker("Bedroom");
        assertTrue(checkLoginStatus());
        assertEquals(2, deviceList().size());
        // After the list loads, the first speaker bound is the current one.
        assertEquals(kitchen.devId, TuyaSpeakerSDK.getService().device.currentDevice().deviceId);

        // The observer subscribes before the switch so that the broadcast Intent is recorded.
        TestObserver<Intent> bus = RxBus.toObservable(Intent.class).test();
        SpeakerDevice chosen = TuyaSpeakerSDK.getService().device.chooseNewDevice(bedroom.devId);
        assertEquals("Bedroom", chosen.name);
        assertEquals(bedroom.devId, TuyaSpeakerSDK.getService().device.currentDevice().deviceId);
        // Choosing a device both makes it current and broadcasts an Intent with action
        // SWITCH_DEVICE.
        assertEquals("SWITCH_DEVICE", bus.values().get(0).getAction());
    }

    @Test
    public void theServicesAnswerFromTheStandIn() throws Exception {
        String email = Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        // The list is loaded so a current device is set, as in the previous test, before the media
        // and volume calls.
        deviceList();
        assertEquals(email, TuyaSpeakerSDK.getService().account.getUser().username);

        // The speaker reports its new play mode as a protocol-501 message; it reaches RxBus and
        // the player cache.
        TestObserver<MQ_501_AudioPlayMode> modes = RxBus.toObservable(MQ_501_AudioPlayMode.class).test();
        boolean[] sent = {false};
        TuyaSpeakerSDK.getService().media.requestPlayMode(PlayMode.RAMDON, new ISpeakerCallback() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        idle();
        // The new mode shows in three places: the request's callback, the 501 message on RxBus
        // with playMode "random", and the player cache.
        assertTrue(sent[0]);
        assertEquals("random", modes.values().get(0).data.data.playMode);
        assertSame(PlayMode.RAMDON, MusicPlayerCache.Companion.getInstance().getPlayMode());

        // A volume command reaches the speaker, which reports the new dp back to the cache.
        TuyaSpeakerSDK.getService().device.changeVolume(135);
        idle();
        idle();
        // Asking for 135 leaves dp "101" at 100, so a request above 100 ends at 100.
        assertEquals(100, TuyaSpeakerSDK.getService().device.currentDevice().dps.get("101"));

        boolean[] loggedOut = {false};
        // The logout callback sets the flag. Afterwards the gate reports false and the user has an
        // empty uid rather than being null.
        TuyaSpeakerSDK.getService().account.logout(() -> loggedOut[0] = true);
        idle();
        assertTrue(loggedOut[0]);
        assertFalse(checkLoginStatus());
        assertEquals("", TuyaSpeakerSDK.getService().account.getUser().uid);
    }

    /**
     * Returns "ok " plus the username on success, or the error code on failure. The array lets the
     * anonymous callback hand back its result, and the entry stays null if no callback ran.
     */
    private String[] login(String account, String password) {
        String[] result = new String[1];
        TuyaHomeSdk.getUserInstance().loginWithPassword("1", account, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                result[0] = "ok " + user.getUsername();
            }

            @Override
            public void onError(String code, String error) {
                result[0] = code;
            }
        });
        idle();
        return result;
    }

    @Test
    public void theStandInRefusesAWrongPasswordAndAnUnknownAccount() {
        String email = Speakers.signUp("right-pass");
        // Signing up leaves the account signed in, as the earlier tests show, so it is logged out
        // first. Both callbacks are empty because only the state afterwards is checked.
        TuyaHomeSdk.getUserInstance().logout(new com.tuya.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        idle();
        assertEquals("USER_PASSWD_WRONG", login(email, "wrong-pass")[0]);
        // A refused login leaves no user behind.
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertNull(TuyaHomeSdk.getUserInstance().getUser());
        assertEquals("USER_NOT_EXISTS", login("nobody@example.com", "right-pass")[0]);
        // The right password still works after two refused attempts, so those failures do not
        // block the account.
        assertEquals("ok " + email, login(email, "right-pass")[0]);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }
}
