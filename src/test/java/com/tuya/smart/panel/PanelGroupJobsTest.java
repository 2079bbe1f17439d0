/*
 * Robolectric tests that drive a two-device group's screens against the in-memory cloud and check
 * what each screen changes there. Each test first calls group(), which signs a user up, binds two
 * devices of one product to a new home, fills the devices list and returns a group holding both.
 * panel() starts a plain AppCompatActivity from which the screens are launched. next() takes the
 * intent that activity last started, checks its class, builds that screen and records its
 * controller. Teardown destroys any presenter, runs every recorded controller down and removes the
 * user, so each test begins signed out.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.cloud.CloudGroups;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.manager.presenter.PanelManagerPresenterFactory;
import com.tuya.smart.sdk.api.IResultCallback;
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
 * A group of two devices: its "more" screen renames it, its panel's presenter sends a dp to both
 * devices, and a timer added on its timer screens is listed; so is one added to a device through
 * its panel's "alarm" route.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelGroupJobsTest {

    /**
     * Each controller built by panel() and next() is kept here, so teardown can run it down in the
     * order it was created.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Set only by the tests that build a presenter and left null in the others, which is why
     * teardown checks it first.
     */
    private RNPanelPresenter presenter;

    @After
    public void closeAndSignOut() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        for (ActivityController<? extends Activity> controller : controllers) {
            // Each activity goes through pause, stop and destroy in that order, the same order a
            // real screen leaves in.
            controller.pause().stop().destroy();
        }
        // Signing out here lets the next test's signUp start with no session left over.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time; group()
     * fills it with Kitchen first and Hall second, and the tests rely on that order for indexes 0
     * and 1.
     */
    private final List<CloudDevice> devices = new ArrayList<>();

    /** A signed-in user whose home holds two devices of one product and a group of both. */
    private CloudGroups.Group group() throws Exception {
        Speakers.signUp("secret1");
        // The cloud account is found through the session id the SDK holds after sign-up, so the
        // home and bindings below belong to the signed-in user.
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", Collections.singletonList("Living Room"));
        for (String name : new String[]{"Kitchen", "Hall"}) {
            // The nanoTime suffix keeps the two device ids apart even though both share the
            // product id and MAC address.
            CloudDevice device = new CloudDevice("devGroup" + name + System.nanoTime(), "avehr3mlbbumrk6a", "uuid-" + name, "00:11:22:33:44:88", name);
            Cloud.get().addDevice(device);
            Cloud.get().bind(account, device.devId, home.homeId);
            Screens.cache(device.devId);
            devices.add(device);
        }
        // The speaker chosen in the app is the family service's current home, where the user is admin.
        Screens.choose(devices.get(0).devId);
        // Both device ids go into the group "Lights", the first device listed first; tests read
        // the returned object's name and timers to see what the screens saved.
        return CloudGroups.get().create(account, home.homeId, "Lights", Arrays.asList(devices.get(0).devId, devices.get(1).devId));
    }

    /** The group's panel, as the panel host starts it. */
    private Activity panel() {
        // setup() takes the activity through create, start and resume before the screens are
        // launched from it.
        ActivityController<AppCompatActivity> panel = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controllers.add(panel);
        return panel.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // This reads the oldest started intent not yet read; if nothing was started it is null,
        // and the next line fails the test with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was started, so it receives every extra
        // the launching code put in.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        Screens.settle();
        return controller.get();
    }


    @Test
    public void theGroupsMoreScreenShowsItsRowsAndRenamesTheGroup() throws Exception {
        CloudGroups.Group group = group();
        Activity panel = panel();
        // The group menu type together with the group id must lead to GroupPanelMoreActivity,
        // which next() asserts.
        PanelMoreActivity.gotPanelMoreActivity(panel, PanelMoreModel.TYPE_MENU_GROUP, devices.get(0).devId, "Lights", group.id);
        GroupPanelMoreActivity more = next(panel, GroupPanelMoreActivity.class);
        assertTrue(AppStart.visibleTexts(more).containsAll(Arrays.asList("Group details", "Group name", "Lights",
                "Edit the group's devices", "Feedback", "Dissolve group")));

        // Tapping the row opens a dialog; its edit field is found by id in the latest dialog, then
        // Save is tapped.
        Screens.row(more, "Group name").performClick();
        Screens.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.et_content)).setText("Hall lights");
        Screens.tap(more, "Save");
        // waitFor polls for up to 3000 ms for the new name, and the next line checks that the
        // cloud group's name changed too.
        assertTrue(Screens.waitFor(more, "Hall lights", 3000));
        assertEquals("Hall lights", group.name);
    }

    @Test
    public void aMeshGroupsMoreScreenClosesWithoutAMeshService() throws Exception {
        CloudGroups.Group group = group();
        Activity panel = panel();
        PanelMoreActivity.gotPanelMoreActivity(panel, PanelMoreModel.TYPE_MENU_MESH_GROUP, devices.get(0).devId, "Lights", group.id);
        // With the mesh-group type the same screen starts but finishes itself straight away, which
        // is all this test checks.
        assertTrue(next(panel, GroupPanelMoreActivity.class).isFinishing());
    }

    @Test
    public void theGroupPanelSendsADpToTheGroupsDevices() throws Exception {
        CloudGroups.Group group = group();
        // Giving the config a group id is what makes the factory return the group presenter
        // asserted below.
        PanelConfig config = new PanelConfig.Builder().setDeviceID(devices.get(0).devId).setGroupID(group.id).build();
        presenter = PanelManagerPresenterFactory.getPanelPresenter(config, panel());
        assertTrue(presenter instanceof RNGroupPanelPresenter);
        // A one-element array lets the anonymous callback set a flag the test can read; onError
        // throws, so any error code fails the test.
        final boolean[] sent = new boolean[1];
        presenter.send("{\"101\":30}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code);
            }

            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        Screens.settle();
        assertTrue(sent[0]);
        // The single send of {"101":30} must reach both devices, so dp 101 reads 30 in each
        // device's map.
        assertEquals(30, devices.get(0).dps.get("101"));
        assertEquals(30, devices.get(1).dps.get("101"));
    }

    @Test
    public void aTimerAddedToTheGroupIsListed() throws Exception {
        CloudGroups.Group group = group();
        Activity panel = panel();
        PanelConfig config = new PanelConfig.Builder().setDeviceID(devices.get(0).devId).setGroupID(group.id).build();
        presenter = PanelManagerPresenterFactory.getPanelPresenter(config, panel);
        // The group route opens GroupAlarmActivity and GroupAddAlarmActivity, and the saved timer
        // lands on the group rather than on a device.
        addATimer(panel, GroupAlarmActivity.class, GroupAddAlarmActivity.class);
        assertEquals("{\"101\":20}", group.timers.get(0).dps);
    }

    @Test
    public void aTimerAddedToADeviceIsListed() throws Exception {
        group();
        Activity panel = panel();
        // Without a group id the config yields the device presenter, so the same steps go through
        // the device alarm screens and store the timer on the first device.
        presenter = PanelManagerPresenterFactory.getPanelPresenter(new PanelConfig.Builder().setDeviceID(devices.get(0).devId).build(), panel);
        addATimer(panel, AlarmActivity.class, AlarmSettingActivity.class);
        assertEquals("{\"101\":20}", devices.get(0).timers.get(0).dps);
    }

    /** Opens the panel's timer list, adds a 07:30 timer setting dp 101 to 20 and sees it listed. */
    private void addATimer(Activity panel, Class<? extends Activity> listType, Class<? extends Activity> addType) {
        // The JSON lists dp 101, named Volume, with value 20; that value is what the saved timer
        // carries, so its dps read {"101":20}.
        presenter.gotoAlarmActivity("[{\"dpId\":\"101\",\"name\":\"Volume\",\"value\":20}]");
        Activity timers = next(panel, listType);
        Screens.tap(timers, "Add timer");
        Activity add = next(timers, addType);
        TimePicker picker = add.findViewById(R.id.tp_alarm_time);
        // Hour 7 and minute 30 appear in the list as "07:30", followed by "Once" and "On" in the
        // row text that waitFor looks for.
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        Screens.tap(add, "Save");
        // Saving must close the add screen before the list is checked, for up to 3000 ms, for the
        // new row.
        assertTrue(add.isFinishing());
        assertTrue(Screens.waitFor(timers, "07:30  Once  On", 3000));
    }
}
