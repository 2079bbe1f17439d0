/*
 * Static entry point the host uses to start the SDK and record statistics. init loads the
 * encrypted database with the provider's key and keeps the Application and ApiProvider in static
 * fields. The analysis classes read those fields back, including the clock through
 * getApiProvider(), so recording expects init to have run. A persisted global switch (STAT_SWITCH,
 * default false) is read on every call, and recording, flushing and fragment hooks do nothing
 * while it is off. Plain events go to EventAnalysisImpl, timed events to LinkAnalysisImpl, grouped
 * temporary events to TemporaryEventImpl, and uploads to UploadCoreImpl.
 */
package com.tuya.smart.statsdk;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.analysis.LinkAnalysisImpl;
import com.tuya.smart.statsdk.analysis.TemporaryEventImpl;
import com.tuya.smart.statsdk.callback.TemporaryCallBack;
import com.tuya.smart.statsdk.intercept.ILinkInterceptor;
import com.tuya.smart.statsdk.lifecycle.StatActivityLifecycle;
import com.tuya.smart.statsdk.lifecycle.StatFragmentLifecycle;
import com.tuya.smart.statsdk.report.UploadCoreImpl;
import com.tuya.smart.statsdk.utils.LogUtils;
import com.tuya.smart.statsdk.utils.PreferencesUtil;

import java.util.List;
import java.util.Map;

public final class AnalysisManager {

    private static final String TAG = "AnalysisManager";

    /**
     * Assigned only by a successful init; null until then.
     */
    private static Application mContext;

    private static ApiProvider mApiProvider;

    public static void init(Application context, ApiProvider apiProvider) {
        // Every failure, including the null-argument check below, is caught and logged, so init
        // never throws to the caller.
        try {
            if (context == null || apiProvider == null) {
                throw new IllegalArgumentException("parameter cant be null");
            }
            // The libraries load before the fields are assigned, so a failed load leaves mContext
            // and mApiProvider at their previous values.
            EncryptedDb.loadLibs(context, apiProvider.getDBKey());
            mContext = context;
            mApiProvider = apiProvider;
            // Lifecycle tracking and uploading start only while the switch is on; with the switch
            // off, openStat turns it on and runs init again.
            if (isStatOpen()) {
                StatActivityLifecycle.register(context);
                UploadCoreImpl.getInstance().init();
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "init error" + e.toString());
        }
    }

    /**
     * Runs whether or not the switch is on; mContext is whatever the last successful init stored.
     */
    public static void release() {
        UploadCoreImpl.getInstance().release();
        StatActivityLifecycle.unregister(mContext);

    }

    public static Context getContext() {
        return mContext;
    }

    public static ApiProvider getApiProvider() {
        return mApiProvider;
    }

    public static void setDebug(boolean log) {
        LogUtils.setDebug(log);
    }

    public static boolean isDebug() {
        return LogUtils.isDebug();
    }

    public static void flush() {
        if (isStatOpen()) {
            UploadCoreImpl.getInstance().flush(true);
        }
    }

    public static void event(String eventName, Map<String, String> map) {
        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().eventStatByString(eventName, map);
        }
    }

    /**
     * Argument order is reversed from the other overloads, and the Object values reach eventStat
     * without being converted to strings.
     */
    public static  void event(Map<String, Object> map, String eventTag){
        if (isStatOpen()){
            EventAnalysisImpl.getInstance().eventStat(eventTag,map);
        }
    }

    /**
     * Forwards exactly as the two-argument form does.
     */
    public static void event(String eventName, Map<String, String> map, boolean printSystemInfo) {
        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().eventStatByString(eventName, map);
        }
    }

    public static void errorLog(String errorCode, Map<String, String> map) {

        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().errorLogByString(errorCode, map);
        }
    }

    public static void crashLog(Map<String, String> map) {

        if (isStatOpen()) {
            EventAnalysisImpl.getInstance().crashLogByString(map);
        }
    }

    /**
     * The switch is written before init so the isStatOpen check inside init passes and registers
     * lifecycle and uploads. When the switch is already on, nothing runs and the stored provider
     * is not replaced.
     */
    public static void openStat(Application app, ApiProvider apiProvider) {
        if (!isStatOpen()) {
            KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_SWITCH, true);
            init(app, apiProvider);
        }
    }

    /**
     * The switch is cleared first, so recording calls made during or after release are already
     * ignored.
     */
    public static void closeStat() {
        if (isStatOpen()) {
            KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_SWITCH, false);
            release();
        }
    }

    /**
     * Deletes every stored log row regardless of the switch; the listener is empty, so callers get
     * no signal when the delete finishes.
     */
    public static void clearCache() {
        LogSetAsyn.deleteAll(new LogSetAsyn.DeleteFinishListener() {
            @Override
            public void onFinish(long row) {

            }
        });
    }

    /**
     * Adds the current time, so each call gives a new id. For an object of class Foo with hashCode
     * 255, the string Foo@ff@ followed by the current millis is MD5-hashed to Base64. Two calls in
     * the same millisecond on the same object give the same id.
     */
    public static String generateEventId(Object obj) {
        return MD5Util.md5AsBase64(obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()) + "@" + System.currentTimeMillis());
    }

    /**
     * Parameters are reordered for LinkAnalysisImpl.start, which takes eventId after the details
     * map.
     */
    public static void beginEvent(String eventName, Object eventId, Map<String, Object> changedAttributes, Map<String, Object> details, Long timeOut) {

        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().start(eventName, changedAttributes, details, eventId, timeOut);
        }
    }

    public static void trackEvent(Object eventId, Map<String, Object> value, Map<String, Object> details) {

        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().track(value, details, eventId);
        }
    }

    /**
     * A null interceptor here makes LinkAnalysisImpl fall back to its default interceptor.
     */
    public static void endEvent(Object eventId, Map<String, Object> value, Map<String, Object> details, ILinkInterceptor iLinkInterceptor) {
        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().end(value, details, eventId, iLinkInterceptor);
        }
    }

    public static void endEvent(Object eventId, Map<String, Object> value, Map<String, Object> details) {
        if (isStatOpen()) {
            LinkAnalysisImpl.getInstance().end(value, details, eventId, null);
        }
    }

    /**
     * 临时事件统计
     * 将用户频繁操作的的事件描述数据落地化
     * 临时事件数量达到 maxCacheCount 时做一次合并回调，之后所插入的数据会被删除
     *
     * @param eventName        事件名称
     * @param uniqueId         事件标签取值 键值对value值对应的key \
     *                         在用户频繁操作的事件时候，我们采用此guid来做字段区分，比如对一个项目多次点赞
     * @param value            事件描述
     * @param maxCacheCount    缓存数量，达到此数量时回调
     * @param temporaryCallBack 临时数据回调
     */
    public static void temporaryEvent(String eventName, String uniqueId, Map<String, Object> value, int maxCacheCount, TemporaryCallBack temporaryCallBack) {

        // All grouping, counting and callback work happens in TemporaryEventImpl; nothing is
        // recorded while the switch is off.
        if (isStatOpen()) {
            TemporaryEventImpl.getInstance().temporaryEvent(eventName, uniqueId, value, maxCacheCount, temporaryCallBack);
        }
    }

    /**
     * An unset switch reads as false, so statistics stay off until openStat stores true.
     */
    public static boolean isStatOpen() {
        return KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_SWITCH, false);
    }

    /**
     * The fragment hooks forward only while the switch is on, so page tracking stops as soon as
     * closeStat runs.
     */
    public static void onFragmentResume(Object fragment){
        if(isStatOpen()){
            StatFragmentLifecycle.onFragmentResume(fragment);
        }
    }
    public static void onFragmentPause(Object fragment){
        if(isStatOpen()){
            StatFragmentLifecycle.onFragmentPause(fragment);
        }
    }
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser){
        if(isStatOpen()){
            StatFragmentLifecycle.setFragmentUserVisibleHint(fragment, isVisibleToUser);
        }
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden){
        if(isStatOpen()){
            StatFragmentLifecycle.onFragmentHiddenChanged(fragment, hidden);
        }
    }

    public static void reportReactNativeException(String reason, List<String> stackTrace, Map<String, Object> map){
        if(isStatOpen()){
            EventAnalysisImpl.getInstance().reportReactNativeException(reason, stackTrace, map);
        }
    }

    public static void reportJavaException(String trace, Map<String, Object> map){
        if(isStatOpen()){
            EventAnalysisImpl.getInstance().reportJavaException(trace, map);
        }
    }
}
