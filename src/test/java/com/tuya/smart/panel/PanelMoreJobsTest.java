/*
 * Robolectric tests of a single device's "more" screen, run against one device bound to a new home
 * in the in-memory cloud. speaker() signs a user up, binds the device and chooses it. more()
 * routes the "gotoPanelMore" action from a plain AppCompatActivity through UrlRouter and builds
 * the screen that was started. The tests rename and remove the device, run the firmware check
 * through to an upgrade, and open the network check. Teardown runs down every recorded controller
 * and removes the user.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The panel's "more" screen of a device: its rows, renaming and removing the device, its firmware
 * check (and its upgrade) and its network check.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreJobsTest {

    /**
     * Every controller built in a test is kept here so teardown can destroy it.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Removing the user lets the next test's signUp start with no session.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** A signed-in user with a speaker whose record the SDK has loaded. */
    private CloudDevice speaker() throws Exception {
        Speakers.signUp("secret1");
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", Collections.singletonList("Living Room"));
        // The nanoTime suffix gives each test's device a new id.
        CloudDevice speaker = new CloudDevice("devMore" + System.nanoTime(), "avehr3mlbbumrk6a", "uuid-more", "00:11:22:33:44:77", "Kitchen");
        Cloud.get().addDevice(speaker);
        Cloud.get().bind(account, speaker.devId, home.homeId);
        Screens.cache(speaker.devId);
        // The speaker chosen in the app is the family service's current home.
        Screens.choose(speaker.devId);
        return speaker;
    }


    /** The device's "more" screen, opened as a panel opens it, through PanelModuleApp. */
    private DevPanelMoreActivity more(CloudDevice speaker) {
        ActivityController<AppCompatActivity> panel = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controllers.add(panel);
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", PanelMoreModel.TYPE_MENU_DEV_UNSUPPORT_GROUP);
        bundle.putString("extra_panel_dev_id", speaker.devId);
        bundle.putString("extra_panel_name", speaker.name);
        // The router takes the action and extras from the bundle and starts the more screen from
        // the plain activity; that started intent is read back from the activity's shadow on the
        // next line.
        UrlRouter.execute(UrlRouter.makeBuilder(panel.get(), "panelAction", bundle));
        ActivityController<DevPanelMoreActivity> more = Robolectric.buildActivity(DevPanelMoreActivity.class,
                shadowOf(panel.get()).getNextStartedActivity()).setup();
        controllers.add(more);
        Screens.settle();
        return more.get();
    }

    private static void tapRow(Activity activity, String text) {
        Screens.row(activity, text).performClick();
        Screens.settle();
    }

    @Test
    public void theMoreScreenRenamesAndRemovesTheDevice() throws Exception {
        CloudDevice speaker = speaker();
        DevPanelMoreActivity more = more(speaker);
        // The more screen must show the name row with the current name, the network, information
        // and firmware rows, and the remove button.
        assertTrue(AppStart.visibleTexts(more).containsAll(Arrays.asList("Device name", "Kitchen",
                "Network status", "Check now", "Device information", "Check for firmware update", "Remove device")));

        // The rename goes through a dialog whose edit field is found by id; after Save, the new
        // name must appear on the screen within 3000 ms and in the cloud record.
        tapRow(more, "Device name");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.et_content)).setText("Den speaker");
        Screens.tap(more, "Save");
        assertTrue(Screens.waitFor(more, "Den speaker", 3000));
        assertEquals("Den speaker", speaker.name);

        Screens.tap(more, "Remove device");
        Screens.tap(more, "Confirm");
        Screens.settle();
        // Removal confirmed in the dialog unbinds the device, leaving its home id 0, and the more
        // screen closes.
        assertEquals(0, speaker.homeId);
        assertTrue(more.isFinishing());
    }

    @Test
    public void theFirmwareCheckOffersTheNewFirmwareAndUpgradesTheDevice() throws Exception {
        CloudDevice speaker = speaker();
        DevPanelMoreActivity more = more(speaker);
        tapRow(more, "Check for firmware update");
        assertTrue(Screens.waitFor(more, "A firmware update is available", 3000));
        // Joining the visible texts with "|" lets one contains() find the release note inside any
        // of them.
        assertTrue(String.join("|", AppStart.visibleTexts(more)).contains("Firmware:Better wake-word detection"));
        Screens.tap(more, "Update now");
        // The upgrade takes time, so the loop settles pending work until the version reads 1.1.0
        // or 10 seconds of wall time pass; the assert then fails with the old version.
        long end = System.currentTimeMillis() + 10000;
        while (!"1.1.0".equals(speaker.verSw) && System.currentTimeMillis() < end) {
            Screens.settle();
        }
        assertEquals("1.1.0", speaker.verSw);
    }

    @Test
    public void theNetworkCheckChecksTheDevicesNetworkAndShowsTheResult() throws Exception {
        CloudDevice speaker = speaker();
        DevPanelMoreActivity more = more(speaker);
        tapRow(more, "Network status");
        // The "Network status" row starts the check screen; it is built by hand from that intent
        // and recorded for teardown.
        Intent intent = shadowOf(more).getNextStartedActivity();
        ActivityController<NetworkCheckActivity> check = Robolectric.buildActivity(NetworkCheckActivity.class, intent).setup();
        controllers.add(check);
        // Right after it starts, the check screen shows "Checking…".
        assertTrue(AppStart.visibleTexts(check.get()).contains("Checking…"));
        // The device is on the phone's network; the cloud's host can't be pinged from here.
        assertTrue(Screens.waitFor(check.get(), "The network has a problem", 15000));
        // Once the result is shown, the unreachable message is expected alongside it.
        assertTrue(AppStart.visibleTexts(check.get()).contains("The network is unreachable"));
    }
}
