/*
 * Robolectric tests that tap the Me tab's IR row and check the panel activity intent it starts.
 * irSpeaker signs up a user and binds a device of one fixed product to a new home in the cloud
 * model. The tab is built through Screens.meTab, which is handed the shared controller list that
 * closeAndSignOut tears down before signing the user out. panels drains the application's queue of
 * started activities, so each call sees only the intents started since the previous call.
 */
package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.speaker.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The panel caller: the Me tab's IR row opens the speaker's panel through the route "panel_rn",
 * after downloading the panel and its texts; the rules of the repeat-tap filter and of the extras
 * built (the choice of a web page is PanelWebJobsTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelCallerJobsTest {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** The panels that the app opened, through PanelModuleApp's routes. */
    private List<Intent> panels(Activity shell) {
        List<Intent> opened = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and a later call counts only newer starts.
        while ((next = org.robolectric.Shadows.shadowOf(shell.getApplication()).getNextStartedActivity()) != null) {
            opened.add(next);
        }
        return opened;
    }

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Signing out after the screens are destroyed keeps the next test from starting with this
        // test's user.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** A signed-in user whose speaker is of a product with an IR panel (a version-3 speaker). */
    private CloudDevice irSpeaker() throws Exception {
        // The user must be signed in after this, because the next line reads the session id of the
        // current user to find the matching cloud account.
        Speakers.signUp("secret1");
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", java.util.Collections.singletonList("Living Room"));
        // The nanoTime suffix gives each call a device id no earlier call used. The product id
        // picks the product whose panel the tests expect, and the tests read its ui fields back
        // with Cloud.get().product and the same id.
        CloudDevice speaker = new CloudDevice("devIr" + System.nanoTime(), "avehr3mlbbumrk6a", "uuid-ir", "00:11:22:33:44:66", "Kitchen");
        Cloud.get().addDevice(speaker);
        Cloud.get().bind(account, speaker.devId, home.homeId);
        return speaker;
    }

    private static AbsPanelCallerService caller() {
        return (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
    }

    @Test
    public void theIrRowOpensTheSpeakersPanelWithItsExtras() throws Exception {
        CloudDevice speaker = irSpeaker();
        Activity shell = Screens.meTab(controllers);
        Screens.tapAround(shell, "IR devices");
        List<Intent> opened = panels(shell);
        // Exactly one panel start: the tap opened the panel once and nothing else.
        assertEquals(1, opened.size());
        assertEquals(TYRCTSmartPanelActivity.class.getName(), opened.get(0).getComponent().getClassName());
        Bundle bundle = opened.get(0).getExtras();
        assertEquals(speaker.devId, bundle.getString("devId"));
        Cloud.Product product = Cloud.get().product("avehr3mlbbumrk6a");
        assertEquals(product.uiId, bundle.getString("uiid"));
        // The panel and its texts were downloaded before it opened.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(speaker.devId);
        // These files are checked right after the tap, so they prove the panel's UI bundle and its
        // texts were in place by the time the panel was started.
        assertTrue(com.syteno.stencil.utils.TYRCTFileUtil.isRNUIExists(product.uiId, product.uiVersion, bean.getAppRnVersion()));
        assertTrue(new File(com.syteno.stencil.utils.TYRCTFileUtil.getI18nFileName(product.id, product.i18nTime)).exists());
    }

    @Test
    public void aSecondTapWithinTheRepeatFilterOpensNothing() throws Exception {
        irSpeaker();
        Activity shell = Screens.meTab(controllers);
        Screens.tapAround(shell, "IR devices");
        Screens.tapAround(shell, "IR devices");
        // Both taps are drained together here, so a count of 1 means the second tap was filtered
        // out.
        assertEquals(1, panels(shell).size());
        // The 1.6 s wait goes past the filter window. The first panel was already drained, so a
        // count of 1 after the third tap means that tap opened a new panel.
        Thread.sleep(1600);
        Screens.tapAround(shell, "IR devices");
        assertEquals(1, panels(shell).size());
    }

    @Test
    public void theExtrasNameTheDeviceItsUiAndNoGroup() throws Exception {
        CloudDevice speaker = irSpeaker();
        Activity shell = Screens.meTab(controllers);
        Screens.tapAround(shell, "IR devices");
        // Only the extras are copied into the intent of a plain Activity, so
        // PanelActivityParameterUtil reads them as the panel would, without starting the panel
        // activity itself.
        Intent intent = new Intent().putExtras(panels(shell).get(0).getExtras());
        ActivityController<Activity> panel = Robolectric.buildActivity(Activity.class, intent).setup();
        // Registered so the @After method destroys this activity as well.
        controllers.add(panel);
        Cloud.Product product = Cloud.get().product("avehr3mlbbumrk6a");
        assertEquals(speaker.devId, PanelActivityParameterUtil.getPanelDeviceID(panel.get()));
        assertEquals(product.uiId, PanelActivityParameterUtil.getUIID(panel.get()));
        assertEquals(product.uiVersion, PanelActivityParameterUtil.getUIVersion(panel.get()));
        assertEquals(product.uiPhase, PanelActivityParameterUtil.getUIPath(panel.get()));
        // A group id of -1 means the extras describe a single device, not a group panel.
        assertEquals(-1, PanelActivityParameterUtil.getGroupId(panel.get()));
        // The BLE uuid extra carries the device's uuid.
        assertEquals(speaker.uuid, PanelActivityParameterUtil.getBLEUUID(panel.get()));
        assertFalse(PanelActivityParameterUtil.isShareData(panel.get()));
    }
}
