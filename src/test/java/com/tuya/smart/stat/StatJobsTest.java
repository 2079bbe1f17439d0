/*
 * Checks analytics from app start to upload. Launching the splash and agreeing stores start and
 * page events in the encrypted log store. Then 25 custom events are added through StatService, and
 * a single flush uploads the first 20 stored records to the cloud model, leaving 5 of the new
 * ones. The store is written on other threads, so every check polls through await. records decodes
 * each stored row's JSON into BigData, and close finishes the screens and releases the analytics
 * manager and database.
 */
package com.tuya.smart.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.encrypteddb.DataBaseHelper;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.LogSetSync;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.speaker.AppStart;
import com.tuya.speaker.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StatJobsTest {

    /**
     * Kept in fields, with shown, so close can end the screens even when an assertion fails
     * halfway.
     */
    private ActivityController<LauncherActivity> launcher;
    private Activity shown;

    @Test
    public void theStartAndTheScreensAreStoredAndAFlushUploadsOneBatch() throws Exception {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        AppStart.click(launcher.get(), "Agree");
        shown = AppStart.follow(launcher.get());
        // Pausing and stopping the splash ends its visit; after this the test expects a page-view
        // record for it.
        launcher.pause().stop();

        // The install and start events of the start pipeline, the first start of an activity, and
        // the splash's page view.
        await(() -> tags().containsAll(List.of("40mTBLAujFV0yh61pShvg", "0c8f6addbe9678138904f12722c9a724",
                "46v1bEhfVLjrv155l08bD", "0b2cca8f89350ce0e83ae38c9a8eda54", "LauncherActivity")));
        // The LauncherActivity tag must appear on a PageView event, not only on some other kind of
        // record.
        assertTrue(records().stream().anyMatch(r -> "LauncherActivity".equals(r.getEventTag()) && "PageView".equals(r.getEvent())));

        StatService stat = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        assertNotNull(stat);
        // The start has already stored records, so the later counts are measured from this
        // baseline.
        long stored = LogSetSync.findCount();
        for (int i = 0; i < 25; i++) {
            stat.event("tap", Collections.singletonMap("n", String.valueOf(i)));
        }
        await(() -> LogSetSync.findCount() == stored + 25);
        List<String> oldest = new ArrayList<>();
        // The first 20 rows, in the order findAll returns them, are the batch the flush should
        // take, and in the same order. These can include the start's records, which were stored
        // first.
        for (BigData record : records().subList(0, 20)) {
            oldest.add(record.getEventID());
        }

        stat.flush();
        // With S rows stored before the 25 taps, the store goes from S+25 to S+5: the flush
        // removes exactly the 20 rows it uploaded.
        await(() -> Cloud.get().statRecords().size() == 20 && LogSetSync.findCount() == stored + 5);
        List<String> uploaded = new ArrayList<>();
        for (JSONObject record : Cloud.get().statRecords()) {
            uploaded.add(record.toJavaObject(BigData.class).getEventID());
        }
        assertEquals(oldest, uploaded);
    }

    private static List<BigData> records() {
        List<BigData> records = new ArrayList<>();
        for (LogBean row : LogSetSync.findAll()) {
            records.add(JSON.parseObject(row.getLog(), BigData.class));
        }
        return records;
    }

    private static List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (BigData record : records()) {
            tags.add(record.getEventTag());
        }
        return tags;
    }

    /** The store is written on its own threads: waits up to 5 s for the condition. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s limit. The final assert re-checks the condition, so a
        // condition that is still false fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void close() {
        if (shown != null) {
            shown.finish();
        }
        if (launcher != null) {
            launcher.destroy();
        }
        // Resets the shared analytics manager and database helper, so the next test does not reuse
        // this test's instances.
        AnalysisManager.release();
        DataBaseHelper.destroyInstance();
    }
}
