package com.tuya.smart.encrypteddb;

import android.content.Context;

/**
 * What the encrypted store opens with: the app's context and the database key. DataBaseHelper
 * reads both when it is first asked for.
 */
public class EncryptedDb {

    public static Context mContext;

    public static String mDbKey;

    public static void loadLibs(Context context, String dbKey) {
        mContext = context;
        mDbKey = dbKey;
    }
}
