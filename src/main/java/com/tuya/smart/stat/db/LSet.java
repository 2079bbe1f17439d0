package com.tuya.smart.stat.db;

import android.content.ContentValues;

/**
 * Writes the log plug-in's debug events (LBean) into table_l of DataBaseHelper.
 */
public class LSet {

    public static void insertL(LBean bean) {
        ContentValues values = new ContentValues();
        values.put("eventId", bean.eventId);
        values.put("timestamp", bean.t);
        values.put("log", bean.log);
        DataBaseHelper.getInstance().getWritableDatabase().insert("table_l", null, values);
    }
}
