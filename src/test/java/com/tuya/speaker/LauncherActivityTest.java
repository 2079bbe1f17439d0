/*
 * Drives the launcher screen under Robolectric and checks how the app starts. Signed out, a
 * privacy dialog with Agree and Disagree shows; Disagree finishes the splash; Agree starts the
 * next screen only after a short delay and, still signed out, ends on the guide screen. Signed in
 * with a bound speaker, no dialog shows and the start ends on the app shell. Each test builds a
 * fresh LauncherActivity and reads, clicks and follows screens through AppStart's helpers.
 */
package com.tuya.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tuya.mobile.speaker.Speakers;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.speaker.tab.activity.AppShellActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void signedOutStartShowsThePrivacyDialog() {
        // setup() runs the whole create-to-resume lifecycle, so the dialog is already showing when
        // the texts are read.
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The texts come from the activity's window and from the showing dialog's window, so the
        // dialog's texts are included.
        List<String> texts = AppStart.visibleTexts(splash);
        // The message lists every text that was seen, which makes a failure readable.
        assertTrue(texts.toString(), texts.contains("User Agreement and Privacy Policy"));
        assertTrue(texts.toString(), texts.contains("Privacy Policy and User Agreement"));
        assertTrue(texts.contains("Agree") && texts.contains("Disagree"));
    }

    @Test
    public void disagreeClosesTheSplashAndOpensNothing() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(AppStart.click(splash, "Disagree"));
        assertTrue(splash.isFinishing());
        AppStart.follow(splash);
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeRoutesTheEntranceHalfASecondLater() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(AppStart.click(splash, "Agree"));
        // 400 ms falls short of the half-second delay. peekNextStartedActivity leaves the intent
        // queued, so follow still finds and builds it below.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.getApplication()).peekNextStartedActivity());
        // Signed out, the entrance's gate sends the user to sign-in.
        assertTrue(AppStart.follow(splash) instanceof GuideActivity);
    }

    @Test
    public void signedInStartShowsNoDialogAndRoutesTheEntrance() throws Exception {
        // A user with a bound speaker is what makes this start count as signed in.
        Speakers.signUp("secret1");
        Speakers.bindSpeaker("Kitchen");
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppShellActivity.class, AppStart.follow(splash).getClass());
    }

    /** The SDK stand-in is static: the next test starts signed out. */
    @After
    public void signOut() {
        TuyaHomeSdk.getUserInstance().removeUser();
    }
}
