/*
 * Runs the speaker set-up flow end to end under Robolectric. The launcher, signed in with no
 * speaker, opens the scan screen. A scan finds the speaker in range, Connect leads to the Wi-Fi
 * screen, and Confirm with a password leads to the bind screen, which ends on the success or the
 * fail screen. @Before builds the shared state and @After tears down the parts that outlive a
 * test. Time moves only by idling the main looper for set seconds, and the bind and fail timings
 * depend on that.
 */
package com.tuya.speaker.config;

import static com.tuya.speaker.AppStart.click;
import static com.tuya.speaker.AppStart.follow;
import static com.tuya.speaker.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.inuker.bluetooth.library.Air;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.cloud.SpeakerInRange;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.config.activity.ConfigFailActivity;
import com.tuya.speaker.config.activity.ConfigSuccessActivity;
import com.tuya.speaker.tab.activity.AppShellActivity;
import com.tuya.speaker.config.activity.DeviceBindActivity;
import com.tuya.speaker.config.activity.DeviceScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Setting up the speaker in range (the BluetoothKit stand-in's TUYA speaker), signed in with no
 * speaker, the phone on a 2.4 GHz Wi-Fi network.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetUpJobsTest {

    private Application app;
    private SpeakerInRange speaker;
    private ActivityController<DeviceScanActivity> scanScreen;

    @Before
    public void signedInWithNoSpeaker() {
        app = RuntimeEnvironment.getApplication();
        // A user left over from an earlier test is removed first, so signUp always starts from a
        // signed-out state.
        TuyaHomeSdk.getUserInstance().removeUser();
        Speakers.signUp("secret1");
        // Android requires the fine location permission for Bluetooth scans and for reading the
        // Wi-Fi network's name.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setBSSID("02:00:00:aa:bb:cc");
        // 2437 MHz lies in the 2.4 GHz band, which the set-up flow offers.
        shadowOf(wifi).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Reports Wi-Fi as the connected network, so the app sees the phone on HomeNet.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        speaker = (SpeakerInRange) Air.inRange().get(0);
        // Resetting clears any join or bind from an earlier test, so the joined network checked
        // later comes from this run.
        speaker.factoryReset();
    }

    @After
    public void scanScreenClosedAndSignedOut() {
        if (scanScreen != null) {
            // Ends the screen's lifecycle, so it does not carry into the next test.
            scanScreen.pause().stop().destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** A tap on a view that has no listener of its own reaches the parent that has one. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Climbs from the view with the id to the nearest ancestor that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work that the click posted before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    private Activity scanScreen() {
        // The app's start: signed in with no speaker, the entrance route opens the scan screen.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Two seconds let the launcher's delayed routing start the entrance.
        // getNextStartedActivity then takes that intent off the queue.
        idle(2);
        Intent entrance = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), entrance.getComponent().getClassName());
        // Building with the entrance intent keeps any extras the route put on it.
        scanScreen = Robolectric.buildActivity(DeviceScanActivity.class, entrance).setup();
        Activity scan = scanScreen.get();
        // The tests rely on this tap to begin the scan. The idle that follows lets the result
        // show.
        tap(scan, R.id.tv_scan_status);
        idle(1);
        return scan;
    }

    /** Scans, connects to the speaker found, and enters the password on the Wi-Fi screen. */
    private Activity bindWith(String password) {
        Activity shown = follow(scanScreen());
        // Connect sits in the found dialog, and click looks in the showing dialog first.
        click(shown, "Connect");
        shown = follow(shown);
        // HomeNet is the network name set in @Before, so it should be offered on the Wi-Fi screen.
        assertTrue(visibleTexts(shown).contains("HomeNet"));
        ((EditText) shown.findViewById(R.id.et_wifi_pwd)).setText(password);
        click(shown, "Confirm");
        shown = follow(shown);
        assertEquals(DeviceBindActivity.class, shown.getClass());
        return shown;
    }

    @Test
    public void scanFindsTheSpeakerAndTheFoundDialogShows() {
        List<String> texts = visibleTexts(scanScreen());
        assertTrue(texts.toString(), texts.contains("Speaker found"));
        assertTrue(texts.contains("Smart speaker"));
    }

    @Test
    public void theFoundDialogStillShowsTheSpeakerAfterTheScanScreenIsRecreated() {
        scanScreen();
        // recreate() destroys the activity and builds a new one, as a configuration change would.
        // The controller then holds the new instance, so @After destroys that one.
        Activity recreated = scanScreen.recreate().get();
        idle(1);
        List<String> texts = visibleTexts(recreated);
        assertTrue(texts.toString(), texts.contains("Speaker found"));
        assertTrue(texts.contains("Smart speaker"));
    }

    @Test
    public void connectChooseWifiAndBindOpensSuccessThenMainWithTheNewSpeakerCurrent() throws Exception {
        Activity shown = follow(scanScreen());
        click(shown, "Connect");
        shown = follow(shown);
        // An empty password is asked about first; cancelling keeps the Wi-Fi screen.
        click(shown, "Confirm");
        // An empty password raises this question instead of moving on to the bind screen.
        assertTrue(visibleTexts(shown).contains("The password is empty. Is the network open?"));
        click(shown, "Cancel");
        ((EditText) shown.findViewById(R.id.et_wifi_pwd)).setText("secret123");
        click(shown, "Confirm");
        shown = follow(shown);
        assertEquals(DeviceBindActivity.class, shown.getClass());

        // Fifteen seconds give the bind time to finish and start the success screen.
        idle(15);
        shown = follow(shown);
        assertEquals(ConfigSuccessActivity.class, shown.getClass());
        click(shown, "Start using it");
        // "main" opens the shell; it is closed again at the end, as leaving the app would.
        ActivityController<AppShellActivity> main = Robolectric.buildActivity(AppShellActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();

        // The signed-in account is found through its session id, and its first device must be the
        // speaker just set up.
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        CloudDevice bound = Cloud.get().devicesOf(account).get(0);
        assertEquals(speaker.getUuid(), bound.uuid);
        assertEquals("HomeNet", speaker.getJoinedSsid());
        SpeakerDevice current = TuyaSpeakerSDK.getService().device.currentDevice();
        assertEquals(bound.devId, current.deviceId);
        // The new speaker must also be reported online.
        assertTrue(current.online);
        main.pause().stop().destroy();
    }

    @Test
    public void aBindTheCloudNeverConfirmsEndsOnTheFailScreenAfterTheTimeOut() {
        // Too short for a WPA network: the speaker can't join it, so it never reaches the cloud.
        Activity shown = bindWith("123");
        // After 85 seconds nothing has started. After 10 more, the fail screen has, so the
        // time-out falls between 85 and 95 seconds on this clock. peek leaves the intent for
        // follow.
        idle(85);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle(10);
        shown = follow(shown);
        assertEquals(ConfigFailActivity.class, shown.getClass());
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        // The failed bind must leave the account with no device.
        assertTrue(Cloud.get().devicesOf(account).isEmpty());
    }
}
