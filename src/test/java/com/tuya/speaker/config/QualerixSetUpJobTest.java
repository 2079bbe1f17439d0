/*
 * Runs the scan, connect, Wi-Fi and bind flow for a speaker that QualerixCloud powers on. The
 * first in-range Bluetooth device is taken out of range, so only that speaker can be found.
 * @Before signs up, runs the account's login check, grants location, enables Bluetooth and reports
 * a connected 2437 MHz Wi-Fi. @After destroys the scan screen, puts the device back, removes the
 * user and logs out. The test ends with the new speaker as the current device and the SDK's type
 * switched.
 */
package com.tuya.speaker.config;

import static com.tuya.speaker.AppStart.click;
import static com.tuya.speaker.AppStart.follow;
import static com.tuya.speaker.AppStart.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.Speakers;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.account.AccountManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.LauncherActivity;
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

import java.util.concurrent.TimeUnit;

/**
 * Setting up a QUALERIX speaker through the vendor binder (the vendor SDK stand-in), signed in to
 * both types with no speaker, the TUYA speaker out of range.
 */
@RunWith(RobolectricTestRunner.class)
public class QualerixSetUpJobTest {

    private Application app;
    private Air.Device tuyaSpeaker;
    private ActivityController<DeviceScanActivity> scanScreen;

    @Before
    public void signedInWithNoSpeaker() {
        app = RuntimeEnvironment.getApplication();
        TuyaHomeSdk.getUserInstance().removeUser();
        Speakers.signUp("secret1");
        // The login check runs, and the looper idles, so its callbacks finish before any screen
        // starts.
        TuyaSpeakerSDK.getService().account.checkLoginStatus(isLogin -> {
        });
        idle(1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tuyaSpeaker = Air.inRange().get(0);
        // With this device gone, the scan can only find the powered-on speaker.
        Air.remove(tuyaSpeaker);
    }

    @After
    public void tuyaSpeakerBackAndSignedOut() {
        if (scanScreen != null) {
            scanScreen.pause().stop().destroy();
        }
        Air.place(tuyaSpeaker);
        TuyaHomeSdk.getUserInstance().removeUser();
        // Logging out, then idling for a second, lets the sign-out finish before the next test
        // starts.
        AccountManager.instance.logout(() -> {
        });
        idle(1);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void scanConnectChooseWifiAndBindThroughTheVendorBinder() {
        // The speaker is powered on before the launcher, so it is present when the scan runs.
        CloudSpeaker qualerix = QualerixCloud.get().powerOn("Study");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idle(2);
        Intent entrance = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), entrance.getComponent().getClassName());
        scanScreen = Robolectric.buildActivity(DeviceScanActivity.class, entrance).setup();
        Activity shown = scanScreen.get();
        View scan = shown.findViewById(R.id.ll_scan_device);
        // Here the scan starts from a click on the scan row itself.
        scan.performClick();
        idle(1);
        String name = qualerix.bleName;
        // The row breaks the name after its last dash. A name "AB-12" gives cut 3 and the text
        // "AB-\n12"; a name with no dash gives cut 0, so it shows after a leading line break.
        int cut = name.lastIndexOf('-') + 1;
        assertTrue(visibleTexts(shown).contains(name.substring(0, cut) + "\n" + name.substring(cut)));

        click(shown, "Connect");
        // follow builds the Wi-Fi screen that Connect started.
        shown = follow(shown);
        ((EditText) shown.findViewById(R.id.et_wifi_pwd)).setText("secret123");
        click(shown, "Confirm");
        shown = follow(shown);
        assertEquals(DeviceBindActivity.class, shown.getClass());

        // Fifteen seconds give the bind time to finish and start the success screen.
        idle(15);
        shown = follow(shown);
        assertEquals(ConfigSuccessActivity.class, shown.getClass());
        // The next started intent is the shell that this tap opened.
        click(shown, "Start using it");
        // "main" opens the shell; it is closed again at the end, as leaving the app would.
        ActivityController<AppShellActivity> main = Robolectric.buildActivity(AppShellActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        SpeakerDevice current = TuyaSpeakerSDK.getService().device.currentDevice();
        // The current device must be the one the vendor binder bound.
        assertEquals(qualerix.deviceId, current.deviceId);
        // After this bind, the SDK's active type must be the QUALERIX one.
        assertSame(SpeakerType.QUALERIX, TuyaSpeakerSDK.getType());
        // The shell is destroyed here, so it does not outlive the test.
        main.pause().stop().destroy();
    }
}
