/*
 * Drives a two-switch device's "more" screen and the screens it opens, with the fake cloud as the
 * only backend. moreOfWallSwitch signs up, builds a home with two rooms and two devices of one
 * product, then routes a "gotoPanelMore" action and builds the activity it starts. Every activity
 * goes through build or into the controllers list, so closeAndSignOut can tear it down after each
 * test. Results between screens are handed over by hand with receiveResult, inner screen first,
 * because the test activities do not forward them on their own. The fields home and wall are set
 * by moreOfWallSwitch and read by the assertions.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.DevMultiSmartDevicesActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.PanelSmartDeviceSwitchActivity;
import com.tuya.smart.panel.base.fragment.PanelMultiFragment;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The multi-switch link of a two-switch device, from its "more" screen: a group page per switch;
 * a switch of another device, picked by room and switch, is linked and read back from the cloud.
 * The device's position screen puts it in the room picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMultiJobsTest {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Set in moreOfWallSwitch; its rooms list gives the room ids the position test compares.
     */
    private Cloud.Home home;
    /**
     * The first device, whose more screen is opened and whose roomId the position test checks.
     */
    private CloudDevice wall;

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Runs after the activities are destroyed, so the next test's sign-up does not begin with
        // this user still set.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /**
     * A schema entry for a boolean switch data point; for example, switchDp(2) has id 2 and code
     * "switch_2", the text the switch picker row is found by.
     */
    private static Map<String, Object> switchDp(int id) {
        Map<String, Object> dp = new LinkedHashMap<>();
        dp.put("id", id);
        dp.put("code", "switch_" + id);
        dp.put("mode", "rw");
        dp.put("type", "obj");
        dp.put("property", "{\"type\":\"bool\"}");
        return dp;
    }

    private CloudDevice device(Cloud.Account account, Cloud.Home home, String name, long roomId) throws Exception {
        // The nanoTime suffix keeps the two devices made by one setup apart; both use the same
        // product, so both get the two switches added to its schema.
        CloudDevice device = new CloudDevice("devMulti" + System.nanoTime(), "avehr3mlbbumrk6a", "uuid-" + name, "00:11:22:33:44:88", name);
        Cloud.get().addDevice(device);
        Cloud.get().bind(account, device.devId, home.homeId);
        // The device is bound to the home before it is moved, and it lands in the room passed in.
        Cloud.get().moveToRoom(account, roomId, device.devId);
        Screens.cache(device.devId);
        return device;
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is recorded
        // before settling so a failing wait still leaves it to be torn down.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        Screens.settle();
        return controller.get();
    }


    /** A signed-in user's two-switch devices, one in each room, and the first one's "more" screen. */
    private DevPanelMoreActivity moreOfWallSwitch() throws Exception {
        Speakers.signUp("secret1");
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        home = Cloud.get().createHome(account, "Home", 0, 0, "", Arrays.asList("Living Room", "Hall"));
        // Only here does the product have two switches and the multi-control capability.
        Cloud.Product product = Cloud.get().product("avehr3mlbbumrk6a");
        // A long shift sets bit 32; with an int 1 the shift count wraps and this would set bit 0
        // instead.
        product.attribute |= 1L << 32;
        product.schema.put("1", switchDp(1));
        product.schema.put("2", switchDp(2));
        // Rooms are taken by index: room 0 is "Living Room" and room 1 is "Hall", in the order
        // given to createHome.
        wall = device(account, home, "Wall switch", home.rooms.get(0).id);
        device(account, home, "Hall switch", home.rooms.get(1).id);
        // The device chosen in the app is the family service's current home.
        Screens.choose(wall.devId);

        // The device's "more" screen, opened as a panel opens it.
        ActivityController<AppCompatActivity> panel = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The host activity that routes to the more screen is torn down with the rest.
        controllers.add(panel);
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", PanelMoreModel.TYPE_MENU_DEV_UNSUPPORT_GROUP);
        bundle.putString("extra_panel_dev_id", wall.devId);
        bundle.putString("extra_panel_name", wall.name);
        UrlRouter.execute(UrlRouter.makeBuilder(panel.get(), "panelAction", bundle));
        // The router starts the more screen from the host, so its intent is read from the host's
        // shadow and built as a real activity.
        return build(DevPanelMoreActivity.class, shadowOf(panel.get()).getNextStartedActivity());
    }

    @Test
    public void aSwitchPickedByRoomAndSwitchIsLinkedAndReadBack() throws Exception {
        DevPanelMoreActivity more = moreOfWallSwitch();
        Screens.row(more, "Multi-control link").performClick();
        DevMultiLinkActivity link = build(DevMultiLinkActivity.class, shadowOf(more).getNextStartedActivity());
        assertTrue(Screens.waitFor(link, "switch_1 group", 3000));
        assertTrue(AppStart.visibleTexts(link).containsAll(Arrays.asList("switch_1", "Wall switch", "Living Room")));

        // Adding a device to the first switch's group: the device by room, then its switch.
        PanelMultiFragment page = null;
        // Keeps the last page whose "dpId" argument is "1"; if none matches, page stays null and
        // the click below fails.
        for (Fragment fragment : link.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PanelMultiFragment && "1".equals(fragment.getArguments().getString("dpId"))) {
                page = (PanelMultiFragment) fragment;
            }
        }
        page.getView().findViewById(R.id.add_link_device).performClick();
        // The device list is started for a result, so the request is captured and answered by hand
        // further down.
        ShadowActivity.IntentForResult choose = shadowOf(link).getNextStartedActivityForResult();
        DevMultiSmartDevicesActivity devices = build(DevMultiSmartDevicesActivity.class, choose.intent);
        assertTrue(Screens.waitFor(devices, "Hall", 3000));
        Screens.row(devices, "Hall switch").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(devices).getNextStartedActivityForResult();
        PanelSmartDeviceSwitchActivity switches = build(PanelSmartDeviceSwitchActivity.class, pick.intent);
        assertTrue(Screens.waitFor(switches, "switch_2", 3000));
        Screens.row(switches, "switch_2").performClick();
        assertTrue(switches.isFinishing());
        // The switch page's result goes to the device list first; the device list's own result
        // intent exists only after it has handled this one.
        shadowOf(devices).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(switches).getResultIntent());
        assertTrue(devices.isFinishing());
        shadowOf(link).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        assertTrue(Screens.waitFor(link, "Hall switch", 3000));

        // A new link screen reads the saved group back from the cloud.
        Screens.row(more, "Multi-control link").performClick();
        // A fresh link screen has no state from the first, so "Hall switch" appearing here comes
        // from the saved cloud group.
        DevMultiLinkActivity again = build(DevMultiLinkActivity.class, shadowOf(more).getNextStartedActivity());
        assertTrue(Screens.waitFor(again, "Hall switch", 3000));
        assertTrue(AppStart.visibleTexts(again).containsAll(Arrays.asList("switch_2", "Hall")));
    }

    @Test
    public void aRoomPickedOnThePositionScreenHoldsTheDevice() throws Exception {
        DevPanelMoreActivity more = moreOfWallSwitch();
        Screens.row(more, "Device location").performClick();
        ShadowActivity.IntentForResult open = shadowOf(more).getNextStartedActivityForResult();
        ConfigPositionActivity position = build(ConfigPositionActivity.class, open.intent);
        Screens.row(position, "Hall").performClick();
        // Lets the room change reach the cloud before the device's roomId is compared.
        Screens.settle();
        assertTrue(position.isFinishing());
        assertEquals(home.rooms.get(1).id, wall.roomId);
        // No data comes back with this result; the more screen still has to show the new room
        // "Hall".
        shadowOf(more).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(Screens.waitFor(more, "Hall", 3000));
    }
}
