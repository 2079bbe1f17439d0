/*
 * Provides one process-wide SQLiteOpenHelper for a single log table whose rows hold an event id, a
 * timestamp and log text. It shares one connection with a reference count: openDatabase opens the
 * connection when needed and increments the count, and closeDatabase decrements it and closes the
 * connection at zero. Callers must therefore pair each open with exactly one close. The helper is
 * a lazily built singleton on the application context, and schema upgrades are passed to
 * UpgradeHelper.
 */
package com.tuya.smart.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared helper for the syteno_l database, whose table_l rows hold eventId, timestamp and log.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "syteno_l";

    // when version change, we need alter table add column
    private static final int DATABASE_VERSION = 1;

    /**
     * Built lazily by getInstance and cleared by destroyInstance.
     */
    private static DataBaseHelper DBHelper;

    /**
     * Static, so it is shared by every caller of openDatabase.
     */
    private static SQLiteDatabase mDatabase;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking creates the helper at most once between destroyInstance calls.
     */
    public static DataBaseHelper getInstance() {
        if (DBHelper == null) {
            synchronized (DataBaseHelper.class) {
                if (DBHelper == null) {
                    DBHelper = new DataBaseHelper(TuyaSdk.getApplication());
                }
            }
        }
        return DBHelper;
    }

    /**
     * After this, the next getInstance builds a new helper.
     */
    public static void destroyInstance() {
        if (DBHelper != null) {
            DBHelper.close();
            DBHelper = null;
        }
    }

    /**
     * The number of openDatabase calls that have not yet been matched by closeDatabase.
     */
    private volatile AtomicInteger mReference = new AtomicInteger(0);

    public synchronized SQLiteDatabase openDatabase() {
        // Reopens the connection if a close at reference zero left it null or closed.
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = this.getWritableDatabase();
        }
        // Example: two callers open, giving a count of 2. The first close leaves 1 and the
        // connection stays open. The second close reaches 0, so the connection is closed and
        // cleared.
        mReference.incrementAndGet();
        return mDatabase;
    }

    public void closeDatabase() {
        mReference.decrementAndGet();
        if (mReference.get() == 0 && mDatabase != null) {
            synchronized (this) {
                // Rechecked while holding the same monitor as openDatabase, so a connection
                // reopened between the first check and the lock is not closed.
                if (mReference.get() == 0 && mDatabase != null) {
                    mDatabase.close();
                    mDatabase = null;
                }
            }
        }
    }

    private static final String TAG = "DataBaseHelper";

    /**
     * Overriding this with an empty body replaces SQLiteOpenHelper's default, which throws on a
     * downgrade, so the existing schema is kept.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid and is assigned automatically; the other
        // columns default to empty text or 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_l (" +
                "id INTEGER PRIMARY KEY," +
                "eventId text DEFAULT ''," +
                "timestamp INTEGER  DEFAULT 0," +
                "log text DEFAULT ''" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema changes between oldVersion and newVersion are carried out by UpgradeHelper.
        UpgradeHelper upgradeHelper = new UpgradeHelper(db, oldVersion, newVersion);
        upgradeHelper.exec();
    }
}
