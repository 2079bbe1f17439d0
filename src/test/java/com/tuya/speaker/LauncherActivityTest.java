package com.tuya.speaker;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void signedOutStartShowsThePrivacyDialog() {
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        List<String> texts = AppStart.visibleTexts(splash);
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
}
