/*
 * Checks the chat's paging of the speaker's dialogue and how family rows show a device's states.
 * Each test signs up in setup and binds a speaker, adds cloud data, then launches and clicks a
 * tab. The launcher controller is kept in a field so the teardown can end it before removing the
 * user. Rows are found by a name's text and climbed to the RecyclerView item that holds their
 * state lines.
 */
package com.tuya.speaker.vui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The chat's paging and the family tab's device statements. */
@RunWith(RobolectricTestRunner.class)
public class TabsRulesTest {

    /**
     * Stays null when a test fails before start runs, which is why the teardown checks it.
     */
    private ActivityController<LauncherActivity> launcher;

    @Before
    public void signedInWithASpeaker() {
        TuyaHomeSdk.getUserInstance().removeUser();
        Speakers.signUp("secret1");
    }

    @After
    public void closedAndSignedOut() {
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }

    private Activity start(String tab) {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity shown = AppStart.follow(launcher.get());
        View view = TabsJobsTest.find(shown.getWindow().getDecorView(), tab);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return shown;
    }

    @Test
    public void chatShowsTheNewest20LinesAndScrollingToTheTopLoadsTheOlderOnesOnce() throws Exception {
        CloudDevice speaker = Speakers.bindSpeaker("Kitchen");
        // Adds 25 lines with ids 1 to 25, each one minute newer than the last. Id 1 is 25 minutes
        // old and id 25 is 1 minute old, and odd ids are the human's. The newest 20 are therefore
        // ids 6 to 25.
        for (long id = 1; id <= 25; id++) {
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", id);
            line.put("createTime", System.currentTimeMillis() - (26 - id) * 60000L);
            line.put("speaker", id % 2 == 1 ? "human" : "assistant");
            line.put("dialogData", "line " + id);
            speaker.dialogue.add(line);
        }
        Activity shown = start("Chat");
        RecyclerView list = shown.findViewById(R.id.sr_view);
        // Only the newest page of 20 lines is shown at first.
        assertEquals(20, list.getAdapter().getItemCount());

        // Reaching the top loads the 5 older lines, giving 25.
        list.smoothScrollToPosition(0);
        idle();
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollToPosition(24);
        idle();
        list.smoothScrollToPosition(0);
        idle();
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(1, AppStart.visibleTexts(shown).stream().filter("line 1"::equals).count());
    }

    @Test
    public void aFamilyDeviceShowsItsFirstTwoStatesAndADeviceWithNoneShowsNoLines() throws Exception {
        Speakers.bindSpeaker("Kitchen");
        Cloud cloud = Cloud.get();
        Cloud.Home home = cloud.homesOf(cloud.accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid())).get(0);
        // The lamp has three properties. Only the first two are expected on its row, as "name:
        // value": false shows as off, and the integer 800 is shown as stored.
        Cloud.Appliance lamp = cloud.addAppliance(home, "p1", "Desk lamp", "dj", "Light")
                .property("switch_led", "Switch", "Boolean", "[]")
                .property("bright_value", "Brightness", "Integer", "[{\"minValue\":10,\"maxValue\":1000,\"step\":1,\"unit\":\"\"}]")
                .property("work_mode", "Mode", "Enum", "[{\"desc\":\"White\",\"value\":\"white\"}]");
        lamp.state.put("switch_led", false);
        lamp.state.put("bright_value", 800);
        lamp.state.put("work_mode", "white");
        // The sensor declares a property but has no state value, so both of its lines must be
        // empty.
        cloud.addAppliance(home, "p2", "Hall sensor", "pir", "Sensor").property("pir", "Motion", "Boolean", "[]");
        Activity shown = start("Home");

        View lampRow = row(shown, "Desk lamp");
        assertEquals("Switch: off", text(lampRow, com.tuya.speaker.family.R.id.tv_one));
        assertEquals("Brightness: 800", text(lampRow, com.tuya.speaker.family.R.id.tv_two));
        View sensorRow = row(shown, "Hall sensor");
        assertEquals("", text(sensorRow, com.tuya.speaker.family.R.id.tv_one));
        assertEquals("", text(sensorRow, com.tuya.speaker.family.R.id.tv_two));
    }

    /**
     * Climbs from the name until the parent is a RecyclerView, giving the row's item view; tv_one
     * and tv_two are read inside it.
     */
    private static View row(Activity shown, String name) {
        View view = TabsJobsTest.find(shown.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
