/*
 * Tests the chat, discovery and family tabs against in-process cloud data. Each test signs up,
 * binds a speaker, launches from LauncherActivity and clicks a tab's label through its clickable
 * ancestor. The package-private find is also used by the other tab tests in this package to locate
 * views by their exact text. Setup removes the stored user so every sign-up starts from no
 * session.
 */
package com.tuya.speaker.vui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;
import com.tuya.speaker.vui.utils.VuiDateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The chat, discovery and family tabs, from the app's start, signed in with a bound speaker. */
@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {

    @Before
    public void signedOut() {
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

    private static Activity start(String tab) {
        // The launcher's controller is not kept, and the screen used is the one AppStart.follow
        // returns.
        Activity shown = AppStart.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        View view = find(shown.getWindow().getDecorView(), tab);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return shown;
    }

    /**
     * Searches depth first, in child order. contentEquals compares characters only, so a styled or
     * spanned text matches a plain String with the same characters. Returns the first match, or
     * null.
     */
    static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void chatTabShowsTheHistoryAndTheAnswerToATypedQuestion() throws Exception {
        Speakers.signUp("secret1");
        CloudDevice speaker = Speakers.bindSpeaker("Kitchen");
        Activity shown = start("Chat");
        EditText input = shown.findViewById(R.id.et_input);
        input.setText("What is the volume");
        // Sending the typed question should add both the question and the answer to the speaker's
        // dialogue, which gives the size of 2 checked below.
        shown.findViewById(R.id.tv_send).performClick();
        idle();
        assertTrue(AppStart.visibleTexts(shown).toString(), AppStart.visibleTexts(shown).contains("The volume is 50%."));
        assertEquals(2, speaker.dialogue.size());
    }

    @Test
    public void messageTimes() {
        // A time from today is formatted as plain HH:mm. A time 86,400,000 ms (24 hours) earlier
        // always falls on the previous date, so it must get the "Yesterday " prefix before its
        // HH:mm.
        long now = System.currentTimeMillis();
        String today = com.tuya.mobile.speaker.utils.DateUtil.dateToString(new java.util.Date(now), "HH:mm");
        assertEquals(today, VuiDateUtil.formatVuiDate(RuntimeEnvironment.getApplication(), now).toString());
        assertEquals("Yesterday " + com.tuya.mobile.speaker.utils.DateUtil.dateToString(new java.util.Date(now - 86400000L), "HH:mm"),
                VuiDateUtil.formatVuiDate(RuntimeEnvironment.getApplication(), now - 86400000L).toString());
    }

    @Test
    public void discoveryTabListsSkillsAndADetailShowsItsPhrases() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity shown = start("Discover");
        assertTrue(AppStart.visibleTexts(shown).toString(), AppStart.visibleTexts(shown).contains("Weather"));
        View row = find(shown.getWindow().getDecorView(), "Weather");
        com.tuya.recyclerview.SmartRecyclerView list = shown.findViewById(com.tuya.speaker.discovery.R.id.discoveryListRecyclerView);
        // Climbs from the label to the list's direct child, the item view that carries the row's
        // click.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        // The click opens a skill detail screen, and follow moves on to it from the discovery
        // screen.
        Activity detail = AppStart.follow(shown);
        idle();
        assertTrue(AppStart.visibleTexts(detail).toString(), AppStart.visibleTexts(detail).contains("Will it rain tomorrow"));
    }

    @Test
    public void familyTabShowsTheHomeDevicesWithTheirStates() throws Exception {
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Cloud cloud = Cloud.get();
        Cloud.Account account = cloud.accountOfSession(TuyaHomeSdk.getUserInstance().getUser().getSid());
        // The lamp has one Boolean property set to true, which the tab must show as "Switch: on".
        Cloud.Appliance lamp = cloud.addAppliance(cloud.homesOf(account).get(0), "p1", "Desk lamp", "dj", "Light")
                .property("switch_led", "Switch", "Boolean", "[]");
        lamp.state.put("switch_led", true);
        Activity shown = start("Home");
        assertTrue(AppStart.visibleTexts(shown).toString(), AppStart.visibleTexts(shown).contains("Desk lamp"));
        assertTrue(AppStart.visibleTexts(shown).contains("Switch: on"));
    }
}
