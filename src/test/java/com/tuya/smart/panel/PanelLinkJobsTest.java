/*
 * Robolectric tests of the link and sync-control screens reached from a device's "more" screen,
 * each run against devices bound to one home in the in-memory cloud. devices() adds capability
 * bits and two switch dps to a product, signs a user up, binds the named devices and chooses the
 * first. more() opens the more screen through UrlRouter. next() picks up whatever screen was last
 * started, and result() hands a finished screen's result back to the one that asked. Helpers then
 * walk the view tree from a piece of text to the list row or clickable view that holds it.
 * Teardown runs down every controller not yet destroyed and removes the user.
 */
package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.ChooseLinkActivity;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.DevSyncControlActivity;
import com.tuya.smart.panel.base.activity.SettingLinkActivity;
import com.tuya.smart.panel.base.model.PanelMoreModel;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The link and sync-control screens of a device's "more" screen, for devices whose product has
 * two switches and the link (bit 29) and sync-control (bit 36) capabilities.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelLinkJobsTest {

    /**
     * Holds every controller built by more() and start(), so teardown can reach screens opened
     * anywhere in a test.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @After
    public void closeAndSignOut() {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Only activities not yet destroyed are paused, stopped and destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    /** A signed-in user with three devices of such a product in one home, the first chosen. */
    private List<CloudDevice> devices(String... names) throws Exception {
        Cloud.Product product = Cloud.get().product("avehr3mlbbumrk6a");
        // The shifts are done on longs: as an int, 1 << 36 would wrap to 1 << 4, which is 16, and
        // bit 36 would be lost.
        product.attribute = (1L << 29) | (1L << 36);
        // Adds two dps with ids 1 and 2, codes switch_1 and switch_2 and names "Switch 1" and
        // "Switch 2", readable and writable, each with a bool property, keyed "1" and "2" in the
        // schema.
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> dp = new LinkedHashMap<>();
            dp.put("id", i);
            dp.put("code", "switch_" + i);
            dp.put("name", "Switch " + i);
            dp.put("mode", "rw");
            dp.put("type", "obj");
            dp.put("property", "{\"type\":\"bool\"}");
            product.schema.put(String.valueOf(i), dp);
        }
        Speakers.signUp("secret1");
        Cloud.Account account = Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        Cloud.Home home = Cloud.get().createHome(account, "Home", 0, 0, "", Collections.singletonList("Hall"));
        List<CloudDevice> list = new ArrayList<>();
        for (String name : names) {
            // The name's hash plus nanoTime keeps each device id distinct, even though all the
            // devices share one MAC address.
            CloudDevice device = new CloudDevice("dev" + name.hashCode() + System.nanoTime(), product.id, "uuid-" + name, "00:11:22:33:44:55", name);
            Cloud.get().addDevice(device);
            Cloud.get().bind(account, device.devId, home.homeId);
            Screens.cache(device.devId);
            list.add(device);
        }
        // The first name given becomes the main device, the one whose more screen the tests open.
        Screens.choose(list.get(0).devId);
        return list;
    }

    /** The device's "more" screen, opened as a panel opens it, through PanelModuleApp. */
    private DevPanelMoreActivity more(CloudDevice device) throws Exception {
        ActivityController<AppCompatActivity> panel = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controllers.add(panel);
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        // The extras name the menu type, the device id and the name, and PanelModuleApp's
        // "gotoPanelMore" action starts the more screen from them.
        bundle.putInt("extra_panel_more_type", PanelMoreModel.TYPE_MENU_DEV_UNSUPPORT_GROUP);
        bundle.putString("extra_panel_dev_id", device.devId);
        bundle.putString("extra_panel_name", device.name);
        UrlRouter.execute(UrlRouter.makeBuilder(panel.get(), "panelAction", bundle));
        return (DevPanelMoreActivity) start(shadowOf(panel.get()).getNextStartedActivity());
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        Screens.settle();
        return controller.get();
    }

    /** Builds the screen that the last tap started, checking that it is of the type. */
    private Activity next(Class<? extends Activity> type) throws Exception {
        // The intent is read from the application rather than from one activity, so a test does
        // not have to know which screen made the start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** The row of the list (with the id) that shows the text, however deep the text is. */
    private static View row(Activity activity, int listId, String text) {
        View view = Screens.textView(activity, text);
        // The climb stops at the child whose parent is the RecyclerView with that id, which is the
        // row itself. If the text is not inside that list, the climb reaches the root, whose
        // parent is not a View, and the cast throws.
        while (!(view.getParent() instanceof RecyclerView && ((View) view.getParent()).getId() == listId)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The nearest view around the text that takes clicks. */
    private static View clickable(Activity activity, String text) {
        View view = Screens.textView(activity, text);
        // Climbs from the text to the first ancestor with a click listener, since rows often take
        // clicks on a parent rather than on the text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void click(View view) {
        view.performClick();
        Screens.settle();
    }

    /** Hands the closed screen's result to the screen that asked for it under the request code. */
    private static void result(Activity from, Activity to) {
        // The screen must have finished first; its own intent identifies the request, and its
        // result code and data are passed to the receiving screen.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.settle();
    }

    @Test
    public void theLinkScreenLinksAChosenDeviceAndItsSwitches() throws Exception {
        List<CloudDevice> devices = devices("Hall switch", "Desk switch", "Porch switch");
        DevPanelMoreActivity more = more(devices.get(0));
        click(Screens.row(more, "Linked devices"));
        Activity link = next(DevLinkActivity.class);
        // A fresh device shows the empty state and the add button on its link screen.
        assertTrue(AppStart.visibleTexts(link).containsAll(Arrays.asList("Linked devices", "No linked devices yet", "Add linked device")));

        Screens.tap(link, "Add linked device");
        Activity choose = next(ChooseLinkActivity.class);
        // The choose list offers the other two devices; the main device is not expected among
        // them.
        assertTrue(AppStart.visibleTexts(choose).containsAll(Arrays.asList("Desk switch", "Porch switch")));
        click(row(choose, R.id.rv_dev_list, "Desk switch").findViewById(R.id.btn_choose_dev));
        Screens.tap(choose, "Done");
        result(choose, link);
        List<String> shown = AppStart.visibleTexts(link);
        assertTrue(shown.containsAll(Arrays.asList("Hall switch", "Desk switch")));
        // Only the chosen Desk switch is linked, so Porch switch must not appear beside the main
        // device.
        assertFalse(shown.contains("Porch switch"));

        // The linked device's first switch follows the main device's second.
        click(clickable(link, "Desk switch"));
        Activity setting = next(SettingLinkActivity.class);
        // The linked device has two switches, so a fresh setting screen shows two "Not linked"
        // rows.
        assertEquals(Arrays.asList("Not linked", "Not linked"), notLinked(setting));
        // Taps the choose button in the row holding the "Not linked" text that Screens.textView
        // finds, which opens a popup of the main device's dps.
        click(row(setting, R.id.rv_dev_list, "Not linked").findViewById(R.id.tv_choose_dp));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.settle();
        // The popup is not part of the activity's views, so its content is searched directly for
        // the main device's "Switch 2".
        click(find(popup.getContentView(), "Switch 2"));
        Screens.tap(setting, "Done");
        result(setting, link);

        click(clickable(link, "Desk switch"));
        Activity again = next(SettingLinkActivity.class);
        // Reopened, one switch now shows "Switch 2" and one row is still "Not linked".
        assertTrue(AppStart.visibleTexts(again).contains("Switch 2"));
        assertEquals(Collections.singletonList("Not linked"), notLinked(again));
    }

    private static List<String> notLinked(Activity activity) {
        // The visible texts are copied, and retainAll then keeps every "Not linked" entry,
        // duplicates included; two unlinked switches therefore give a list of two.
        List<String> list = new ArrayList<>(AppStart.visibleTexts(activity));
        list.retainAll(Collections.singletonList("Not linked"));
        return list;
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string, or
     * null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSyncControlScreenPairsTheDeviceWithAnotherAndShowsTheGroup() throws Exception {
        List<CloudDevice> devices = devices("Hall switch", "Desk switch", "Porch switch");
        DevPanelMoreActivity more = more(devices.get(0));
        click(Screens.row(more, "Sync control"));
        Activity sync = next(DevSyncControlActivity.class);
        List<String> shown = AppStart.visibleTexts(sync);
        // The sync screen lists the other devices and a Save button, but not the main device
        // itself.
        assertTrue(shown.containsAll(Arrays.asList("Desk switch", "Porch switch", "Save")));
        assertFalse(shown.contains("Hall switch"));

        // Tapping the Desk switch row checks it, and saving closes the screen.
        click(row(sync, R.id.ry_devices, "Desk switch"));
        Screens.tap(sync, "Save");
        assertTrue(sync.isFinishing());

        // Opened again, the device's group (it and the desk switch) comes first and is checked.
        click(Screens.row(more, "Sync control"));
        Activity again = next(DevSyncControlActivity.class);
        shown = AppStart.visibleTexts(again);
        // Reopened, Hall, Desk and Porch switch appear one after another, starting where "Hall
        // switch" first shows.
        assertEquals(Arrays.asList("Hall switch", "Desk switch", "Porch switch"), shown.subList(shown.indexOf("Hall switch"), shown.indexOf("Hall switch") + 3));
        RecyclerView list = again.findViewById(R.id.ry_devices);
        // The list holds two items: the saved group of the main device and the Desk switch, then
        // the Porch switch.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aLinkedDeviceWhoseSwitchIsNotNumberedOpensItsSwitchSetting() throws Exception {
        List<CloudDevice> devices = devices("Hall switch");
        Cloud.Product usb = Cloud.get().product("keyuns7xy97j8hnm");
        // The plug's dp 1 is copied from the switch product's schema, so it keeps the bool
        // property and the "rw" mode, but gets a code without a trailing number.
        Map<String, Object> dp = new LinkedHashMap<>(Cloud.get().product(devices.get(0).productId).schema.get("1"));
        dp.put("code", "switch_usb1");
        usb.schema.put("1", dp);
        CloudDevice plug = new CloudDevice("devUsb" + System.nanoTime(), usb.id, "uuid-usb", "00:11:22:33:44:66", "USB plug");
        Cloud.get().addDevice(plug);
        // The plug is bound to the main device's home under the signed-in user's account, so the
        // choose list can offer it.
        Cloud.get().bind(Cloud.get().accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid()), plug.devId, devices.get(0).homeId);
        Screens.cache(plug.devId);

        DevPanelMoreActivity more = more(devices.get(0));
        click(Screens.row(more, "Linked devices"));
        Activity link = next(DevLinkActivity.class);
        Screens.tap(link, "Add linked device");
        Activity choose = next(ChooseLinkActivity.class);
        click(row(choose, R.id.rv_dev_list, "USB plug").findViewById(R.id.btn_choose_dev));
        Screens.tap(choose, "Done");
        result(choose, link);
        click(clickable(link, "USB plug"));
        // The plug's single dp shows as one "Not linked" row.
        assertEquals(Collections.singletonList("Not linked"), notLinked(next(SettingLinkActivity.class)));
    }

    @Test
    public void aClearedOrUncheckedDeviceIsNotPairedOnSave() throws Exception {
        List<CloudDevice> devices = devices("Hall switch", "Desk switch", "Porch switch");
        DevPanelMoreActivity more = more(devices.get(0));
        click(Screens.row(more, "Sync control"));
        Activity sync = next(DevSyncControlActivity.class);
        // Checks the Desk switch, clears the choice, then checks it again; the save below then
        // puts the main device and the Desk switch in one group.
        click(row(sync, R.id.ry_devices, "Desk switch"));
        Screens.tap(sync, "Clear the choice");
        click(row(sync, R.id.ry_devices, "Desk switch"));
        Screens.tap(sync, "Save");

        // In a group with the desk switch now, the porch switch is checked and unchecked before saving.
        click(Screens.row(more, "Sync control"));
        Activity again = next(DevSyncControlActivity.class);
        // Two taps check and then uncheck the Porch switch before saving.
        click(row(again, R.id.ry_devices, "Porch switch"));
        click(row(again, R.id.ry_devices, "Porch switch"));
        Screens.tap(again, "Save");
        assertTrue(again.isFinishing());
        click(Screens.row(more, "Sync control"));
        // After the second save, the reopened screen no longer lists "Hall switch".
        assertFalse(AppStart.visibleTexts(next(DevSyncControlActivity.class)).contains("Hall switch"));
    }
}
