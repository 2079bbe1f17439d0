package com.tuya.smart.encrypteddb.set;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tuya.smart.encrypteddb.DataBaseHelper;
import com.tuya.smart.encrypteddb.Db;
import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The log table, read and written on the caller's thread; rows come back oldest first. The
 * package's temporary_log access shares these steps.
 */
public class LogSetSync {

    private static final String COLUMNS = Db.KEY_ID + "," + Db.KEY_TYPE + "," + Db.KEY_T + "," + Db.KEY_LOG + ","
            + Db.KEY_CREATE_ID;

    public static long insert(LogBean logBean) {
        return insert(Db.TABLE_NAME_LOG, logBean);
    }

    public static long insertList(List<LogBean> logBeanList) {
        return insertList(Db.TABLE_NAME_LOG, logBeanList);
    }

    public static long delete(LogBean logBean) {
        return deleteList(Db.TABLE_NAME_LOG, Collections.singletonList(logBean));
    }

    public static long deleteAll() {
        return db().delete(Db.TABLE_NAME_LOG, null, null);
    }

    public static long deleteList(List<LogBean> logBeanList) {
        return deleteList(Db.TABLE_NAME_LOG, logBeanList);
    }

    /**
     * At most limit rows, skipping the first offset.
     */
    public static ArrayList<LogBean> findByLimit(int limit, int offset) {
        return find(Db.TABLE_NAME_LOG, "", new String[0], " LIMIT ? OFFSET ?", limit, offset);
    }

    public static long findCount() {
        return count(Db.TABLE_NAME_LOG, "", new String[0]);
    }

    public static ArrayList<LogBean> findAll() {
        return find(Db.TABLE_NAME_LOG, "", new String[0], "");
    }

    static SQLiteDatabase db() {
        return DataBaseHelper.getInstance().getWritableDatabase();
    }

    private static ContentValues values(String table, LogBean logBean) {
        ContentValues values = new ContentValues();
        values.put(Db.KEY_TYPE, logBean.getType());
        values.put(Db.KEY_T, logBean.getT());
        values.put(Db.KEY_LOG, logBean.getLog());
        values.put(Db.KEY_CREATE_ID, logBean.getCreateId());
        if (Db.TABLE_NAME_TEMPORARY_LOG.equals(table)) {
            values.put(Db.KEY_REPEAT_KEY, logBean.getRepeatKey());
        }
        return values;
    }

    static long insert(String table, LogBean logBean) {
        return db().insert(table, null, values(table, logBean));
    }

    /**
     * Inserts all or none; returns the number inserted.
     */
    static long insertList(String table, List<LogBean> logBeanList) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (LogBean logBean : logBeanList) {
                db.insert(table, null, values(table, logBean));
            }
            db.setTransactionSuccessful();
            return logBeanList.size();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the rows of the given beans by id; returns the number deleted.
     */
    static long deleteList(String table, List<LogBean> logBeanList) {
        SQLiteDatabase db = db();
        long count = 0;
        db.beginTransaction();
        try {
            for (LogBean logBean : logBeanList) {
                count += db.delete(table, Db.KEY_ID + "=?", new String[]{String.valueOf(logBean.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * The rows matching where (an SQL condition with ? for each of args, or empty for all), oldest
     * first, with the tail's ? taken from tailArgs.
     */
    static ArrayList<LogBean> find(String table, String where, String[] args, String tail, Object... tailArgs) {
        boolean temporary = Db.TABLE_NAME_TEMPORARY_LOG.equals(table);
        String[] allArgs = new String[args.length + tailArgs.length];
        System.arraycopy(args, 0, allArgs, 0, args.length);
        for (int i = 0; i < tailArgs.length; i++) {
            allArgs[args.length + i] = String.valueOf(tailArgs[i]);
        }
        ArrayList<LogBean> list = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT " + COLUMNS + (temporary ? "," + Db.KEY_REPEAT_KEY : "") + " FROM " + table
                + (where.isEmpty() ? "" : " WHERE " + where) + " ORDER BY " + Db.KEY_ID + tail, allArgs)) {
            while (cursor.moveToNext()) {
                LogBean logBean = new LogBean();
                logBean.setId(cursor.getLong(0));
                logBean.setType(cursor.getInt(1));
                logBean.setT(cursor.getLong(2));
                logBean.setLog(cursor.getString(3));
                logBean.setCreateId(cursor.getString(4));
                if (temporary) {
                    logBean.setRepeatKey(cursor.getString(5));
                }
                list.add(logBean);
            }
        }
        return list;
    }

    static long count(String table, String where, String[] args) {
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table + (where.isEmpty() ? "" : " WHERE " + where), args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
