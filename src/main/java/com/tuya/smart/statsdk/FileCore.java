/*
 * Persists BigData records by serializing them to JSON inside a LogBean and inserting that bean
 * asynchronously into the log store. temporaryFlush writes into a separate temporary store tagged
 * with a repeatKey. After each such insert it counts rows for that key, and once the count reaches
 * the limit it hands the stored attribute maps to the callback. It re-records any maps the
 * callback returns as normal events, then deletes the grouped rows. A single shared instance lives
 * in a nested interface constant, created when getInstance first reads it.
 */
package com.tuya.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.encrypteddb.set.TemporaryLogSetAsyn;
import com.tuya.smart.encrypteddb.set.TemporaryLogSetSync;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.bean.EventType;
import com.tuya.smart.statsdk.callback.TemporaryCallBack;
import com.tuya.smart.statsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileCore {

    private static final String TAG = "FileCore";

    public static FileCore getInstance() {
        return FileCoreFactory.mFileCore;
    }

    /**
     * 数据准备落盘
     *
     * @param eventStat    大数据
     * @param listener     写入完成回调
     */
    public void flush(BigData eventStat, LogSetAsyn.InsertFinishListener listener) {
        // Serialization happens synchronously before the async insert, so later edits to
        // eventStat's attributes do not reach the stored row.
        String log = JSON.toJSONString(eventStat);
        LogUtils.d(TAG, "writer event  ==> " + log);
        LogBean logBean = new LogBean();
        logBean.setCreateId(eventStat.getEventID());
        // Row time comes from the provider's clock, not the system clock.
        logBean.setT(AnalysisManager.getApiProvider().getCurrentTimeStamp());
        logBean.setLog(log);
        // The category string decides the row type; for link events this is the event name passed
        // to start.
        logBean.setType(EventType.parseInt(eventStat.getEvent()));
        LogSetAsyn.insert(logBean, listener);
    }

    /**
     * 缓存大数据
     *
     * @param eventStat         大数据
     * @param eventId           回调后重新上报所用的事件名
     * @param repeatKey         临时数据的分组键
     * @param limit             触发回调的缓存数量
     * @param temporaryCallBack 临时数据回调
     */
    public void temporaryFlush(BigData eventStat, String eventId, String repeatKey, int limit, TemporaryCallBack temporaryCallBack) {
        String log = JSON.toJSONString(eventStat);
        LogUtils.d(TAG, "writer temporary event  ==> " + log);
        LogBean logBean = new LogBean();
        logBean.setCreateId(eventStat.getEventID());
        logBean.setT(AnalysisManager.getApiProvider().getCurrentTimeStamp());
        logBean.setLog(log);
        logBean.setType(EventType.parseInt(eventStat.getEvent()));
        logBean.setRepeatKey(repeatKey);
        TemporaryLogSetAsyn.insert(logBean, new TemporaryLogSetAsyn.InsertFinishListener() {
            @Override
            public void onFinish(long row) {
                // Counting runs in the insert-finish callback, so it includes the row just
                // written. With limit 3, the third insert for a key gives 3 >= 3, all three rows
                // are read and handed over, and the next insert starts from 1. A limit of 1 or
                // less triggers on every insert.
                long count = TemporaryLogSetSync.findCountByRepeatKey(repeatKey);
                if (count >= limit) {
                    List<LogBean> logBeanList = TemporaryLogSetSync.findByRepeatKey(repeatKey);
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (LogBean logBean : logBeanList) {
                        list.add(JSON.parseObject(logBean.getLog(), BigData.class).getAttributes());
                    }

                    // The callback receives only each row's attributes, in the order
                    // findByRepeatKey returns them; a null result means nothing is re-recorded.
                    List<Map<String, Object>> arrayList = temporaryCallBack.onHandler(eventId, repeatKey, list);
                    if (arrayList != null) {
                        for(Map<String, Object> map : arrayList) {
                            // Re-recording goes through eventStat with category Event and does not
                            // check the statistics switch.
                            EventAnalysisImpl.getInstance().eventStat(eventId, map);
                        }
                    }

                    // Deletes the list read above rather than deleting by repeatKey.
                    TemporaryLogSetSync.deleteList(logBeanList);
                }
            }
        });
    }

    private interface FileCoreFactory{
        FileCore mFileCore = new FileCore();
    }

}
