/*
 * Opens the encrypted database directly with a fixed key and checks two stores. The key
 * assignments, global or per uid, keep the last value written and fall back to the caller's
 * default. The log rows come back oldest first, in pages, and are deleted row by row. The library
 * is loaded before each test and the helper instance destroyed after it.
 */
package com.tuya.smart.encrypteddb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSet;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.encrypteddb.set.LogSetSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The store on its own, without the app's start (which writes to it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedStoreRulesTest {

    @Before
    public void open() {
        EncryptedDb.loadLibs(RuntimeEnvironment.getApplication(), "key");
    }

    @Test
    public void aKeyHoldsItsLastValuePerUidAndAMissingKeyGivesTheDefault() {
        // Before any put, both reads return the defaults passed in.
        assertFalse(KeyAssignmentsSetSync.getBooleanGlobal("switch", false));
        assertEquals("none", KeyAssignmentsSetSync.getStringGlobal("name", "none"));

        KeyAssignmentsSetSync.putGlobal("switch", true);
        KeyAssignmentsSetSync.putGlobal("name", "1.0");
        // The second put on the same key replaces the first, so the read shows 1.1.
        KeyAssignmentsSetSync.putGlobal("name", "1.1");
        // Per-uid keys are kept apart from global ones, so name under u1 differs from the global
        // name.
        KeyAssignmentsSet.put("u1", "name", "mine");
        KeyAssignmentsSet.put("u1", "time", 1700000000000L);

        assertTrue(KeyAssignmentsSetSync.getBooleanGlobal("switch", false));
        assertEquals("1.1", KeyAssignmentsSetSync.getStringGlobal("name", "none"));
        assertEquals("mine", KeyAssignmentsSet.getString("u1", "name", "none"));
        assertEquals(Long.valueOf(1700000000000L), KeyAssignmentsSet.getLong("u1", "time", 0L));
        // count was never written for u1, so getInt returns the default 7.
        assertEquals(Integer.valueOf(7), KeyAssignmentsSet.getInt("u1", "count", 7));
    }

    @Test
    public void logRowsComeOldestFirstInPagesAndGoByTheirRows() {
        for (int i = 0; i < 5; i++) {
            LogBean bean = new LogBean();
            bean.setCreateId("e" + i);
            bean.setT(i);
            bean.setType(3);
            bean.setLog("{\"n\":" + i + "}");
            LogSetSync.insert(bean);
        }
        assertEquals(5, LogSetSync.findCount());

        // A count of 2 from offset 1: skipping e0 gives e1 and e2.
        List<LogBean> page = LogSetSync.findByLimit(2, 1);
        assertEquals(List.of("e1", "e2"), createIds(page));
        assertEquals("{\"n\":1}", page.get(0).getLog());

        // deleteList returns the number of rows it removed, here the two in the page.
        assertEquals(2, LogSetSync.deleteList(page));
        // The rows that remain keep their insertion order.
        assertEquals(List.of("e0", "e3", "e4"), createIds(LogSetSync.findAll()));
        // deleteAll also returns how many rows it removed.
        assertEquals(3, LogSetSync.deleteAll());
        assertEquals(0, LogSetSync.findCount());
    }

    private static List<String> createIds(List<LogBean> beans) {
        List<String> ids = new ArrayList<>();
        for (LogBean bean : beans) {
            ids.add(bean.getCreateId());
        }
        return ids;
    }

    @After
    public void close() {
        // Destroys the helper instance after each test, the counterpart of loadLibs before it.
        DataBaseHelper.destroyInstance();
    }
}
