/*
 * Drives TuyaConfig through the launcher's start. A value published to the cloud reaches a config
 * path only after a check runs, and the test makes a check run by advancing the main looper five
 * minutes and opening a new launcher screen. It reads a default, publishes twice, and expects the
 * observer to stay silent on the first published value and to get exactly one CHANGE event, with
 * old and new values, on the second.
 */
package com.tuya.smart.android.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.tangram.api.ValueChangeEvent;
import com.tuya.smart.android.tangram.api.ValueChanged;
import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.cloud.Cloud;
import com.tuya.speaker.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TangramJobsTest {

    /**
     * Every launcher opened is kept so closeScreens can take them all down after the test.
     */
    private final List<ActivityController<LauncherActivity>> opened = new ArrayList<>();
    /**
     * A synchronized list, because the test thread reads it while the observer adds to it.
     */
    private final List<ValueChangeEvent<String>> events = Collections.synchronizedList(new ArrayList<>());
    private final ValueChanged<String> observer = new ValueChanged<String>() {
        @Override
        public void onChanged(ValueChangeEvent<String> event) {
            events.add(event);
        }
    };

    /** The config's own wait has passed, and a screen opens: the start step's scheduler checks the cloud. */
    private void nextCheck() {
        // The five minutes are looper time only; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        opened.add(Robolectric.buildActivity(LauncherActivity.class).setup());
    }

    /**
     * Idles the main looper and sleeps 30 ms between polls, for up to 100 rounds (about 3 s), and
     * returns whether or not done became true, so callers must assert afterwards; await(() ->
     * false) just waits the full time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    @Test
    public void aValueReadsItsDefaultAndAPatchChangesItForItsObserver() throws InterruptedException {
        opened.add(Robolectric.buildActivity(LauncherActivity.class).setup());
        // The start's first check (nothing published yet) answers.
        await(() -> false);
        // Registers the observer while nothing is published, so the default hi comes back.
        assertEquals("hi", TuyaConfig.path("demo:settings").value("greeting", "hi", observer));

        Cloud.get().app().publishConfig("app:demo:settings", Collections.singletonMap("greeting", "hello"));
        nextCheck();
        // Waits for the new value to arrive, then asserts it, since await itself never fails.
        await(() -> "hello".equals(TuyaConfig.path("demo:settings").valueString("greeting", null)));
        assertEquals("hello", TuyaConfig.path("demo:settings").valueString("greeting", null));
        // The first published value reaches the path without any event to the observer.
        assertTrue(events.isEmpty());

        Cloud.get().app().publishConfig("app:demo:settings", Collections.singletonMap("greeting", "hey"));
        nextCheck();
        await(() -> !events.isEmpty());
        assertEquals(1, events.size());
        assertEquals(ChangeType.CHANGE, events.get(0).getType());
        assertEquals("hello", events.get(0).getOldValue());
        assertEquals("hey", events.get(0).getNewValue());
        assertEquals("hey", TuyaConfig.path("demo:settings").valueString("greeting", null));
    }

    @After
    public void closeScreens() {
        for (ActivityController<LauncherActivity> controller : opened) {
            // Takes each screen through pause and stop before destroy, keeping the lifecycle
            // order.
            controller.pause().stop().destroy();
        }
    }
}
