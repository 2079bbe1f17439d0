/*
 * Provides one process-wide WCDB open helper whose schema comes from the SQL strings in Db.
 * getInstance builds it lazily under the class lock, and only once EncryptedDb holds a context and
 * a non-empty key. On that first build it also opens or creates the file at the app files path
 * plus /database, using the key bytes as password, enables async checkpointing and closes it
 * again. destroyInstance closes and clears the helper, so the next getInstance builds a fresh one;
 * onCreate builds a new file and onUpgrade migrates from version 1.
 */
package com.tuya.smart.encrypteddb;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DataBaseHelper";

    private static final String DATABASE_NAME = "syteno_cipher.db";

    /**
     * Raising this makes the base helper call onUpgrade with the stored version, and onUpgrade
     * handles only 1, so each bump needs its own case.
     */
    private static final int DATABASE_VERSION = 2;

    private static DataBaseHelper DBHelper = null;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DataBaseHelper getInstance() {
        if (DBHelper == null) {
            synchronized (DataBaseHelper.class) {
                if (DBHelper == null) {
                    // Both values are required; when either is missing nothing is created and the
                    // next call checks again.
                    if (EncryptedDb.mContext == null
                            || TextUtils.isEmpty(EncryptedDb.mDbKey)) {
                        throw new IllegalArgumentException("EncryptedDb.mContext == null, mast init first");
                    }
                    DBHelper = new DataBaseHelper(EncryptedDb.mContext);
                    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                            EncryptedDb.mContext.getFilesDir().getAbsolutePath() + "/database", EncryptedDb.mDbKey.getBytes(),
                            null, null);
                    db.setAsyncCheckpointEnabled(true);
                    db.close();
                }
            }

        }
        return DBHelper;
    }

    public static void destroyInstance() {
        synchronized (DataBaseHelper.class) {
            if (DBHelper != null) {
                DBHelper.close();
                DBHelper = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The ALTER must run after the log table exists because it adds createId to that table,
        // giving a new file the same end state as a migrated version 1 file.
        db.execSQL(Db.SQL_CREATE_TABLE_LOG);
        db.execSQL(Db.SQL_CREATE_TABLE_KEY_VALUE);
        // for version 2
        db.execSQL(Db.SQL_ALTER_ADD_CREATEID);
        db.execSQL(Db.SQL_CREATE_TABLE_TEMPORARY_LOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a file stored at version 1 gets createId added to log and temporary_log
        // created; any other old version falls to default and changes nothing.
        switch (oldVersion) {
            case 1:
                // create table
                db.execSQL(Db.SQL_ALTER_ADD_CREATEID);
                db.execSQL(Db.SQL_CREATE_TABLE_TEMPORARY_LOG);
                break;

            default:
                break;
        }

    }


    /**
     * The empty body makes a lower target version change no schema here.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
