package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.Db;
import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The temporary_log table, read and written on the caller's thread; rows come back oldest first,
 * and repeatKey groups them.
 */
public class TemporaryLogSetSync {

    private static final String BY_REPEAT_KEY = Db.KEY_REPEAT_KEY + "=?";

    public static long insert(LogBean logBean) {
        return LogSetSync.insert(Db.TABLE_NAME_TEMPORARY_LOG, logBean);
    }

    public static long insertList(List<LogBean> logBeanList) {
        return LogSetSync.insertList(Db.TABLE_NAME_TEMPORARY_LOG, logBeanList);
    }

    public static long delete(LogBean logBean) {
        return LogSetSync.deleteList(Db.TABLE_NAME_TEMPORARY_LOG, Collections.singletonList(logBean));
    }

    public static long deleteAll() {
        return LogSetSync.db().delete(Db.TABLE_NAME_TEMPORARY_LOG, null, null);
    }

    public static long deleteList(List<LogBean> logBeanList) {
        return LogSetSync.deleteList(Db.TABLE_NAME_TEMPORARY_LOG, logBeanList);
    }

    /**
     * Deletes the rows under repeatKey and returns them.
     */
    public static List<LogBean> deleteByRepeatKey(String repeatKey) {
        ArrayList<LogBean> logBeans = findByRepeatKey(repeatKey);
        deleteList(logBeans);
        return logBeans;
    }

    public static ArrayList<LogBean> findByLimit(int limit, int offset) {
        return LogSetSync.find(Db.TABLE_NAME_TEMPORARY_LOG, "", new String[0], " LIMIT ? OFFSET ?", limit, offset);
    }

    public static long findCount() {
        return LogSetSync.count(Db.TABLE_NAME_TEMPORARY_LOG, "", new String[0]);
    }

    public static long findCountByRepeatKey(String repeatKey) {
        return LogSetSync.count(Db.TABLE_NAME_TEMPORARY_LOG, BY_REPEAT_KEY, new String[]{repeatKey});
    }

    public static ArrayList<LogBean> findAll() {
        return LogSetSync.find(Db.TABLE_NAME_TEMPORARY_LOG, "", new String[0], "");
    }

    public static ArrayList<LogBean> findByRepeatKey(String repeatKey) {
        return LogSetSync.find(Db.TABLE_NAME_TEMPORARY_LOG, BY_REPEAT_KEY, new String[]{repeatKey}, "");
    }
}
