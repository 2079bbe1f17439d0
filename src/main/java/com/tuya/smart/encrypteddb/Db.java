/*
 * Holds the table and column names plus the DDL strings DataBaseHelper runs to build and migrate
 * the schema. Three tables are described: log, key_value and temporary_log, each with an integer
 * primary key id and typed columns carrying defaults, so an insert that leaves a column out stores
 * an empty string or 0.
 */
package com.tuya.smart.encrypteddb;

public class Db {
    public static final String TABLE_NAME_LOG = "log";

    public static final String TABLE_NAME_KEY_VALUE = "key_value";

    public static final String TABLE_NAME_TEMPORARY_LOG = "temporary_log";


    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_EVENT_ID = "eventId";
    /**
     * The column for KEY_T is named timestamp, and KEY_LOG gives a column the same name as the log
     * table.
     */
    public static final String KEY_T = "timestamp";
    public static final String KEY_LOG = "log";
    public static final String KEY_CREATE_ID = "createId";
    public static final String KEY_REPEAT_KEY = "repeatKey";

    public static final String KEY_UID = "uid";
    public static final String KEY_VALUE = "value";
    public static final String KEY_KEY = "key";

    /**
     * This statement has no createId column; SQL_ALTER_ADD_CREATEID supplies it both on create and
     * on migration from version 1.
     */
    public static final String SQL_CREATE_TABLE_LOG = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LOG
            + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TYPE + " INTEGER  DEFAULT 0,"
            + KEY_EVENT_ID + " text DEFAULT '',"
            + KEY_T + " INTEGER  DEFAULT 0,"
            + KEY_LOG + " text DEFAULT ''"
            + ");";

    /**
     * Rows here carry a uid alongside key and value, so the same key can hold separate values per
     * uid.
     */
    public static final String SQL_CREATE_TABLE_KEY_VALUE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_KEY_VALUE
            + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_UID + " text DEFAULT '',"
            + KEY_KEY + " text DEFAULT '',"
            + KEY_VALUE + " text DEFAULT ''"
            + ");";

    public static final String SQL_ALTER_ADD_CREATEID = "ALTER TABLE " +
            TABLE_NAME_LOG + " ADD " + KEY_CREATE_ID + " text DEFAULT ''";

    /**
     * temporary_log has every log column plus createId and repeatKey from the start, so it needs
     * no ALTER.
     */
    public static final String SQL_CREATE_TABLE_TEMPORARY_LOG = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_TEMPORARY_LOG
            + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TYPE + " INTEGER  DEFAULT 0,"
            + KEY_EVENT_ID + " text DEFAULT '',"
            + KEY_T + " INTEGER  DEFAULT 0,"
            + KEY_LOG + " text DEFAULT '',"
            + KEY_CREATE_ID + " text DEFAULT '',"
            + KEY_REPEAT_KEY + " text DEFAULT ''"
            + ");";
}
