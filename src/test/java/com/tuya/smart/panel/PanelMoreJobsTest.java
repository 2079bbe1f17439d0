package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The panel's "more" jobs that are in the build: a device's firmware check (and its upgrade) and its
 * network check.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreJobsTest {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** A signed-in user with a speaker whose record the SDK has loaded. */
    private CloudDevice speaker() throws Exception {
        Speakers.signUp("secret1");
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", Collections.singletonList("Living Room"));
        CloudDevice speaker = new CloudDevice("devMore" + System.nanoTime(), "avehr3mlbbumrk6a", "uuid-more", "00:11:22:33:44:77", "Kitchen");
        Cloud.get().addDevice(speaker);
        Cloud.get().bind(account, speaker.devId, home.homeId);
        TuyaHomeSdk.getDataInstance().queryDev(speaker.devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }
        });
        Screens.settle();
        return speaker;
    }

    private static boolean waitFor(Activity activity, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Screens.settle();
            if (AppStart.visibleTexts(activity).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFirmwareCheckOffersTheNewFirmwareAndUpgradesTheDevice() throws Exception {
        CloudDevice speaker = speaker();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controllers.add(screen);
        OTAUpdatePresenter presenter = new OTAUpdatePresenter(screen.get(), speaker.devId);
        presenter.upgradeCheck();
        assertTrue(waitFor(screen.get(), "A firmware update is available", 3000));
        assertTrue(String.join("|", AppStart.visibleTexts(screen.get())).contains("Firmware:Better wake-word detection"));
        Screens.tap(screen.get(), "Update now");
        long end = System.currentTimeMillis() + 10000;
        while (!"1.1.0".equals(speaker.verSw) && System.currentTimeMillis() < end) {
            Screens.settle();
        }
        assertEquals("1.1.0", speaker.verSw);
        presenter.onDestroy();
    }

    @Test
    public void theNetworkCheckChecksTheDevicesNetworkAndShowsTheResult() throws Exception {
        CloudDevice speaker = speaker();
        Application app = RuntimeEnvironment.getApplication();
        NetworkCheckActivity.StartCheckNetActivity(app, speaker.devId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<NetworkCheckActivity> check = Robolectric.buildActivity(NetworkCheckActivity.class, intent).setup();
        controllers.add(check);
        assertTrue(AppStart.visibleTexts(check.get()).contains("Checking…"));
        // The device is on the phone's network; the cloud's host can't be pinged from here.
        assertTrue(waitFor(check.get(), "The network has a problem", 15000));
        assertTrue(AppStart.visibleTexts(check.get()).contains("The network is unreachable"));
    }
}
