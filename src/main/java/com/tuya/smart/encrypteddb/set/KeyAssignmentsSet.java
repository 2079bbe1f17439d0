package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tuya.smart.encrypteddb.DataBaseHelper;
import com.tuya.smart.encrypteddb.Db;

/**
 * The key_value table: one value a key for each uid, kept as text and read back in the type asked
 * for. A key with no row gives the default.
 */
public class KeyAssignmentsSet {

    /**
     * Replaces the uid's value under key and returns the new row's id (-1 when the write fails).
     */
    public static synchronized long put(String uid, String key, Object value) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Db.KEY_UID, uid);
        values.put(Db.KEY_KEY, key);
        values.put(Db.KEY_VALUE, value == null ? null : String.valueOf(value));
        db.beginTransaction();
        try {
            db.delete(Db.TABLE_NAME_KEY_VALUE, Db.KEY_UID + "=? AND " + Db.KEY_KEY + "=?", new String[]{uid, key});
            long row = db.insert(Db.TABLE_NAME_KEY_VALUE, null, values);
            db.setTransactionSuccessful();
            return row;
        } finally {
            db.endTransaction();
        }
    }

    public static String getString(String uid, String key, String defaultValue) {
        SQLiteDatabase db = DataBaseHelper.getInstance().getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT " + Db.KEY_VALUE + " FROM " + Db.TABLE_NAME_KEY_VALUE
                + " WHERE " + Db.KEY_UID + "=? AND " + Db.KEY_KEY + "=?", new String[]{uid, key})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : defaultValue;
        }
    }

    public static Integer getInt(String uid, String key, Integer defaultValue) {
        String value = getString(uid, key, null);
        return value == null ? defaultValue : Integer.valueOf(value);
    }

    public static Long getLong(String uid, String key, Long defaultValue) {
        String value = getString(uid, key, null);
        return value == null ? defaultValue : Long.valueOf(value);
    }

    public static Boolean getBoolean(String uid, String key, Boolean defaultValue) {
        String value = getString(uid, key, null);
        return value == null ? defaultValue : Boolean.valueOf(value);
    }
}
