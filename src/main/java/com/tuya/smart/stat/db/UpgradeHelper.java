package com.tuya.smart.stat.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Migrates the syteno_l database between the versions that DataBaseHelper.onUpgrade gives. Version 1 is
 * the only one, so there is no step to run yet.
 */
public class UpgradeHelper {

    public UpgradeHelper(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void exec() {
    }
}
