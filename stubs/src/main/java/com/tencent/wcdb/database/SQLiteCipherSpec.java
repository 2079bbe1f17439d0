/*
 * Stand-in for Tencent WCDB's cipher settings, a parameter of SQLiteDatabase.openOrCreateDatabase;
 * the app passes none.
 */
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
}
