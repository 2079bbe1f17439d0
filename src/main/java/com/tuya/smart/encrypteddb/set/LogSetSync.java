/*
 * Runs synchronous reads and writes on the log table, and gives the package helpers that take a
 * table name, which TemporaryLogSetSync reuses for temporary_log. Each call gets the writable
 * database through db(). Rows are built for insert by values() and read back by find(), whose
 * column positions follow COLUMNS. The table name decides whether repeatKey is also written and
 * read, which happens only for temporary_log. Batch inserts and deletes each run inside one
 * transaction.
 */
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

    /**
     * The order matters: find() reads these columns by index 0 to 4, and appends repeatKey as
     * index 5 for temporary_log.
     */
    private static final String COLUMNS = Db.KEY_ID + "," + Db.KEY_TYPE + "," + Db.KEY_T + "," + Db.KEY_LOG + ","
            + Db.KEY_CREATE_ID;

    /**
     * Sorts by ascending id, with a leading space so it can follow a table name or a WHERE clause.
     * It is package-visible so TemporaryLogSetSync can append it after its own filter.
     */
    static final String OLDEST_FIRST = " ORDER BY " + Db.KEY_ID;

    public static long insert(LogBean logBean) {
        return insert(Db.TABLE_NAME_LOG, logBean);
    }

    public static long insertList(List<LogBean> logBeanList) {
        return insertList(Db.TABLE_NAME_LOG, logBeanList);
    }

    /**
     * Wraps the one bean in a list so it goes through the same id-based, transactional delete; the
     * result is the number of rows matching its id.
     */
    public static long delete(LogBean logBean) {
        return deleteList(Db.TABLE_NAME_LOG, Collections.singletonList(logBean));
    }

    /**
     * A null where clause removes every row of the table.
     */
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
        // The two values are bound as strings to the two ?. For example, limit 20 and offset 40
        // give the 41st to 60th rows in id order.
        return find(Db.TABLE_NAME_LOG, OLDEST_FIRST + " LIMIT ? OFFSET ?", String.valueOf(limit), String.valueOf(offset));
    }

    public static long findCount() {
        // An empty clause means no filter, so every row is counted.
        return count(Db.TABLE_NAME_LOG, "");
    }

    public static ArrayList<LogBean> findAll() {
        return find(Db.TABLE_NAME_LOG, OLDEST_FIRST);
    }

    static SQLiteDatabase db() {
        // Asks the helper singleton for the database on every call; no handle is kept here.
        return DataBaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * The id is never put, so the database assigns it on insert. The repeatKey column is filled
     * only when the target is temporary_log.
     */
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
        // Returns whatever SQLiteDatabase.insert returns for the new row.
        return db().insert(table, null, values(table, logBean));
    }

    /**
     * Inserts all or none; returns the number inserted.
     */
    static long insertList(String table, List<LogBean> logBeanList) {
        SQLiteDatabase db = db();
        // If any insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls back the whole batch. An empty list commits an empty transaction and returns 0.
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
                // The bean's id is bound as a string; an id that matches no row adds 0 to the
                // count.
                count += db.delete(table, Db.KEY_ID + "=?", new String[]{String.valueOf(logBean.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            // Commits only if the transaction was marked successful, so an exception from any
            // delete keeps every row and is passed on to the caller.
            db.endTransaction();
        }
        return count;
    }

    /**
     * The rows that the clause after FROM selects (its ? taken from args), the columns as stored.
     */
    static ArrayList<LogBean> find(String table, String clause, String... args) {
        // This flag chooses both the extra selected column and the extra setter below, so the two
        // stay in step.
        boolean temporary = Db.TABLE_NAME_TEMPORARY_LOG.equals(table);
        ArrayList<LogBean> list = new ArrayList<>();
        // The clause is appended directly after the table name, so it must start with a space.
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = db().rawQuery("SELECT " + COLUMNS + (temporary ? "," + Db.KEY_REPEAT_KEY : "") + " FROM " + table
                + clause, args)) {
            while (cursor.moveToNext()) {
                LogBean logBean = new LogBean();
                // These indices match the order of COLUMNS.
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

    static long count(String table, String clause, String... args) {
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + table + clause, args)) {
            // COUNT(*) yields one row; the 0 branch covers only a cursor with no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
