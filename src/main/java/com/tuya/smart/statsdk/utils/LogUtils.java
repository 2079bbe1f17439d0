/*
 * Gates logging: messages pass to the Log supplied by the API provider only when the debug flag is
 * set. The flag starts from the persisted value, and setDebug updates both the stored and the
 * in-memory copy, so the choice lasts across restarts.
 */
package com.tuya.smart.statsdk.utils;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.statsdk.AnalysisManager;

public class LogUtils {

    private static final String TAG = "TuyaStat-";

    /**
     * 是否是Debug模式
     */
    private static boolean isDebug = KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_ISDEBUG,false);

    /**
     * 设置Stat是否为debug模式 true为debug模式 false为release模式
     *
     * @param b
     */
    public static void setDebug(boolean b) {
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_ISDEBUG,b);
        isDebug = b;
    }

    /**
     * 获取日志是否为Debug取向
     *
     * @return 是否为debug
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * verbose log
     * @param tag 打印的tag
     * @param msg 打印的内容
     */
    public static void v(String tag,String msg) {
        if (isDebug){
            Log log = getLog();
            // The provider may return no Log, in which case the message is dropped.
            if (log != null){
                // Unlike the other levels, verbose passes the tag without the TAG prefix.
                log.v(tag,msg);
            }
        }
    }

    /**
     * information log
     *
     * @param tag 打印的tag
     * @param msg 打印的内容
     */
    public static void i(String tag,String msg) {
        if (isDebug){
            Log log = getLog();
            if (log != null){
                log.i(TAG + tag,msg);
            }
        }
    }

    public static void d(String tag,String msg) {
        if (isDebug){
            Log log = getLog();
            if (log != null){
                log.d(TAG + tag,msg);
            }
        }
    }

    /**
     * error log
     *
     * @param tag 打印的tag
     * @param msg 打印的内容
     */
    public static void e(String tag,String msg) {
        if(isDebug){
            Log log = getLog();
            if (log != null){
                log.e(TAG + tag,msg);
            }
        }
    }

    private static Log getLog() {
        Log log = AnalysisManager.getApiProvider().getLog();
        return log;
    }
}
