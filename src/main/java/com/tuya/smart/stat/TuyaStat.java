package com.tuya.smart.stat;

import android.app.Application;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.Map;

/**
 * Static facade over AnalysisManager; it is never instantiated.
 */
public final class TuyaStat {


    private TuyaStat() {

    }

    /**
     * Called from StatPipeLine before openStat, each time with its own StatApiProvider.
     */
    static void init(Application context) {
        AnalysisManager.init(context, new StatApiProvider());
    }

    /**
     * 设置是否打印日志
     *
     * @param isDebug 测试环境开true,线上环境开false
     */
    public static void setDebug(boolean isDebug) {
        AnalysisManager.setDebug(isDebug);
    }

    /**
     * 普通日志和异常日志的debug开关 详见{@link #setDebug(boolean)}
     *
     * @return
     */
    public static boolean isDebug() {
        return AnalysisManager.isDebug();
    }


    /**
     * 关闭程序时调用，flush上报日志
     */
    public static void flush() {
        AnalysisManager.flush();
    }

    /**
     * 录事件日志
     *
     * @param eventCode 事件编码
     * @param logMap    事件参数
     */
    public static void event(String eventCode, Map<String, String> logMap) {
        // Events are dropped without notice while stat is closed. This form always passes the
        // event to eventOnDebugTool as well.
        if (isStatOpen()) {
            AnalysisManager.event(eventCode, logMap);
            eventOnDebugTool(eventCode, logMap);
        }
    }

    /**
     * 记录事件
     *
     * @param eventCode       事件编码
     * @param logMap          事件参数
     * @param trackOnDebugTool 是否同时交给调试工具
     */
    public static void event(String eventCode, Map<String, String> logMap, boolean trackOnDebugTool) {
        // Same isStatOpen gate; the debug tool gets the event only when trackOnDebugTool is true.
        if (isStatOpen()) {
            AnalysisManager.event(eventCode, logMap);
            if (trackOnDebugTool) {
                eventOnDebugTool(eventCode, logMap);
            }
        }

    }

    /**
     * 仅供内部调试时调用
     *
     * @param eventCode
     * @param logMap
     */
    public static void eventOnDebugTool(String eventCode, Map<String, String> logMap) {
        if (isDebug()) {

        }
    }

    /**
     * 记录异常信息
     *
     * @param eventCode 事件编码
     * @param logMap    异常数据
     */
    public static void errorLog(String eventCode, Map<String, String> logMap) {
        // Unlike event, errorLog and crashLog are not gated by isStatOpen here.
        AnalysisManager.errorLog(eventCode, logMap);
    }

    /**
     * 上传Crash日志，透传内容内部不做处理后台直接接收，和errorLog流程一致
     *
     * @param logMap Crash日志
     */
    public static void crashLog(Map<String, String> logMap) {
        AnalysisManager.crashLog(logMap);
    }

    /**
     * 启动录日志功能
     *
     * @param context
     */
    static void openStat(Application context) {
        // Package-private, so stat is opened only from this package with its own provider.
        AnalysisManager.openStat(context, new StatApiProvider());
    }

    /**
     * 暂停记录日志功能
     *
     */
    public static void closeStat() {
        AnalysisManager.closeStat();
    }

    /**
     * 标记stat是否开启
     *
     * @return true 开启
     */
    public static boolean isStatOpen() {
        return AnalysisManager.isStatOpen();
    }

    /**
     * 埋span-onResume
     * @param object
     */
    public static void onFragmentResume(Object object) {
        AnalysisManager.onFragmentResume(object);
    }
    /**
     * 埋span-onPause
     * @param object
     */
    public static void onFragmentPause(Object object) {
        AnalysisManager.onFragmentPause(object);
    }

    /**
     * 曝光Span
     * @param object
     * @param userVisibleHit
     */
    public static void setFragmentUserVisibleHint(Object object,boolean userVisibleHit) {
        AnalysisManager.setFragmentUserVisibleHint(object,userVisibleHit);
    }

    /**
     * Fragment隐藏状态变化
     * @param object
     * @param hidden
     */
    public static void onFragmentHiddenChanged(Object object,boolean hidden) {
        AnalysisManager.onFragmentHiddenChanged(object,hidden);
    }

    public static void clearCache() {
        AnalysisManager.clearCache();
    }

}
