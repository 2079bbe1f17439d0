/*
 * Tests the update check at app start, version comparison, the installer intent, and running a
 * shell command. guideTextsWithRelease publishes a release in the cloud model, runs the update
 * start step again, and walks from the splash to the guide to collect its visible texts. The tests
 * then look for the update prompt among those texts. closeTheRecords destroys the update service's
 * instance after each test.
 */
package com.tuya.smart.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.upgrade.sqlite.service.UpdateService;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    /** The cloud offers a release, the start's update step runs, and the user agrees to the privacy terms. */
    private static List<String> guideTextsWithRelease(String version) {
        Cloud.get().app().publishRelease(version, 2, "https://apps.cloud.example/speaker-" + version + ".apk",
                "Version " + version, "Faster set-up");
        // The application ran its start steps before the release was published: the update step again.
        PipeLineManager.startApplicationPipeLine(new UpdatePipeLine());
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppStart.click(splash, "Agree");
        Activity guide = AppStart.follow(splash);
        assertTrue(guide instanceof GuideActivity);
        // visibleTexts holds the texts shown on the guide, prompt included, which the tests
        // search.
        return AppStart.visibleTexts(guide);
    }

    @Test
    public void aNewerVersionIsPromptedOnTheGuideScreen() {
        List<String> texts = guideTextsWithRelease("1.1.0");
        // 1.1.0 is newer than the running version, 1.0.0 going by the next test, so both the
        // version line and the button appear.
        assertTrue(texts.toString(), texts.contains("Version 1.1.0") && texts.contains("Update now"));
    }

    @Test
    public void theRunningVersionIsNotPrompted() {
        List<String> texts = guideTextsWithRelease("1.0.0");
        // A release equal to the running version shows no prompt.
        assertFalse(texts.toString(), texts.contains("Update now"));
    }

    @Test
    public void versionsCompareByTheirNumberedParts() {
        assertEquals(0, UpdateUtil.compare2("1.0.0", "1.0.0"));
        // Parts compare as numbers: 10 > 9 gives 1, although "1.10" sorts below "1.9" as text.
        assertEquals(1, UpdateUtil.compare2("1.10.0", "1.9.0"));
        // A version that is a shorter prefix of another compares as lower.
        assertEquals(-1, UpdateUtil.compare2("1.0", "1.0.1"));
        // The empty string compares below "1.0.0".
        assertEquals(-1, UpdateUtil.compare2("", "1.0.0"));
    }

    @Test
    public void theDownloadedPackageGoesToTheInstallerAsAContentUriOfTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "speaker-1.1.0.apk");
        // Three bytes, so a reported size of 3 shows the content URI resolves to this very file.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        Intent install = UpdateUtil.getInstallIntent(app, apk.getPath());
        // The package goes out as a content URI, not a file URI.
        assertEquals("content", install.getData().getScheme());
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aCommandsOutputComesBackWhateverItsSize() throws Exception {
        // The command runs on its own thread with a 60 s limit, so a hang fails the test instead
        // of blocking it. It writes 200000 'a' characters to stdout and "oops" to stderr.
        String out = Executors.newSingleThreadExecutor().submit(() -> UpdateUtil.exec(new String[]{"sh", "-c",
                "head -c 200000 /dev/zero | tr '\\0' a; echo oops >&2"})).get(60, TimeUnit.SECONDS);
        assertTrue(out.startsWith("oops\n\naaa"));
        // Traced: "oops\n" (5) plus a blank "\n" (1) plus 200000 'a' with no newline after them
        // gives 200006, so stderr comes first and neither stream is cut short.
        assertEquals(200006, out.length());
    }

    @After
    public void closeTheRecords() {
        // Drops the update records' service instance so the next test starts with a fresh one.
        UpdateService.getInstance().destroy();
    }
}
