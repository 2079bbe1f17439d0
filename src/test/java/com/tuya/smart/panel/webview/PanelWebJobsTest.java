/*
 * Switches the speaker's product to a web panel, taps the IR row on the Me tab and checks that
 * exactly one activity, the web panel, is started. It then builds that panel from the started
 * intent and checks the loaded page, the file access setting and the device name shown. A command
 * is pushed through the page's "TYSmart" JavaScript interface, and the test checks that the
 * device's change comes back to the page as evaluated script. The toolbar's More entry then has to
 * start the more screen for the same device. Every built activity is kept in controllers and torn
 * down after the test, and then the user is signed out.
 */
package com.tuya.smart.panel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.webview.activity.SmartDeviceActivity;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The web panel: the Me tab's IR row, for a product whose panel is a web page, asks for the route
 * "panel_h5", which opens the web panel; it loads the device's downloaded page, titled with the device's name, and hands the
 * page's commands to the device; its toolbar's More opens the device's more screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelWebJobsTest {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    @Test
    public void theIrRowOfAWebPanelProductOpensTheDevicesPage() throws Exception {
        Cloud.Product product = Cloud.get().product("avehr3mlbbumrk6a");
        // The product is shared by later tests, so the finally block puts its type back to "RN"
        // even if setup throws.
        product.uiType = "H5";
        CloudDevice speaker;
        Intent opened;
        try {
            Speakers.signUp("secret1");
            Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
            Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", Collections.singletonList("Living Room"));
            speaker = new CloudDevice("devWeb" + System.nanoTime(), product.id, "uuid-web", "00:11:22:33:44:77", "Kitchen");
            Cloud.get().addDevice(speaker);
            Cloud.get().bind(account, speaker.devId, home.homeId);
            Activity shell = Screens.meTab(controllers);
            Screens.tapAround(shell, "IR devices");
            opened = shadowOf(shell.getApplication()).getNextStartedActivity();
        } finally {
            product.uiType = "RN";
        }
        assertEquals(SmartDeviceActivity.class.getName(), opened.getComponent().getClassName());
        // The IR row's intent has been taken already, so nothing else may have been started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ActivityController<SmartDeviceActivity> panel = Robolectric.buildActivity(SmartDeviceActivity.class, opened).setup();
        controllers.add(panel);
        Screens.settle();
        ShadowWebView web = shadowOf(panel.get().getWebView());
        String page = opened.getStringExtra("Uri");
        assertEquals(page, web.getLastLoadedUrl());
        assertTrue(new File(page.substring("file://".length())).exists());
        assertTrue(panel.get().getWebView().getSettings().getAllowFileAccess());
        assertTrue(AppStart.visibleTexts(panel.get()).contains("Kitchen"));

        // The page's command reaches the device, whose new state comes back to the page.
        ((com.tuya.smart.panel.webview.presenter.TuyaGWDetailProxy) web.getJavascriptInterface("TYSmart")).publishDps("{\"1\":true}");
        Screens.settle();
        // The last evaluated script is also the failure message, so a miss shows what the page
        // received instead.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("TY.Event.DP.dataChange"));

        // The toolbar's More opens the device's more screen.
        Screens.tapAround(panel.get(), "More");
        Intent more = shadowOf(panel.get()).getNextStartedActivity();
        assertEquals(DevPanelMoreActivity.class.getName(), more.getComponent().getClassName());
        // The more screen is named with the device's name, which the panel shows as its title.
        assertEquals("Kitchen", more.getStringExtra("extra_panel_name"));
    }
}
