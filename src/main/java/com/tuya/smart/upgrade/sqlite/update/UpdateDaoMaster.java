package com.tuya.smart.upgrade.sqlite.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.tuya.smart.upgrade.sqlite.common.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * The DAO master of the update records, with the open helper that UpdateService opens
 * "tuya_common.db" with: a schema change drops the records and starts them anew.
 */
public class UpdateDaoMaster extends DaoMaster {

    public UpdateDaoMaster(SQLiteDatabase db) {
        super(db);
    }

    public static class OpenHelper extends DaoMaster.OpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
