/*
 * Keeps open timed events in memory, keyed by a string id, until they end. start creates a
 * LinkBigData whose attributes hold two lists: list gets one value map per step, each stamped with
 * the provider time under timestamp, and data gets each non-empty details map. track appends to an
 * open entry, while end removes it, appends, runs an interceptor over the attributes and writes
 * the record through FileCore. All three lock this instance, which also guards the sweep time, and
 * only ended events are persisted. Entries never ended are dropped by the timeout sweep that start
 * runs.
 */
package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.api.LinkAnalysis;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.bean.LinkBigData;
import com.tuya.smart.statsdk.intercept.DefaultLinkInterceptor;
import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LinkAnalysisImpl implements LinkAnalysis {

    private static final String TAG = "LinkAnalysisImpl";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_BEGIN_TIME = "beginTime";
    private static final String KEY_END_TIME = "endTime";
    private static final String KEY_DATA = "data";
    private static final String KEY_APM = "list";

    /**
     * Open events by id, read and written only while holding this instance's lock.
     */
    private Map<String, BigData> mLinkMap = new HashMap<>();
    /**
     * Time of the last sweep; starting at 0 means the first start always sweeps.
     */
    private Long currentTimeStamp = 0L;
    private static final Long DEFAULT_TIME_OUT = 120L;
    /**
     * Used by end when the caller passes no interceptor.
     */
    private ILinkInterceptor mLinkInterceptor = new DefaultLinkInterceptor();

    private LinkAnalysisImpl() {

    }

    public static LinkAnalysis getInstance() {
        return LinkAnalysisFactory.analysis;
    }

    @Override
    public void start(String eventName, Map<String, Object> value, Map<String, Object> details, Object eventId, Long timeOut) {
        synchronized (this) {
            // A null eventId is ignored without error here and in track and end.
            if (eventId == null) {
                return;
            }
            // A non-null caller map is modified in place: the timestamp key is added to it.
            Map<String, Object> values = value;
            if (values == null) {
                values = new HashMap<>();
            }
            //设置时间戳
            values.put(KEY_TIMESTAMP, AnalysisManager.getApiProvider().getCurrentTimeStamp());
            String id = getEventId(eventId);

            LinkBigData bigData = new LinkBigData();
            bigData.setEvent(eventName);
            bigData.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
            // Without a timeOut the entry keeps the timeout LinkBigData starts with.
            if(timeOut != null){
                bigData.timeout = timeOut;
            }
            bigData.setEventID(id);
            bigData.setAttributes(new HashMap<>());
            List<Map<String, Object>> valueList = new ArrayList<>();
            valueList.add(values);
            bigData.getAttributes().put(KEY_APM, valueList);
            List<Map<String, Object>> detailsList = new ArrayList<>();
            // Null or empty details are skipped, so data can stay an empty list.
            if (details != null && details.size() > 0) {
                detailsList.add(details);
            }
            bigData.getAttributes().put(KEY_DATA, detailsList);
            // The sweep runs before the put, so the new entry is never swept on its own start.
            clear();
            // Starting again with an id that is still open replaces the earlier entry and drops
            // its steps.
            mLinkMap.put(id, bigData);
        }

    }

    @Override
    public void track(Map<String, Object> value, Map<String, Object> details, Object eventId) {

        synchronized (this) {
            if (eventId == null) {
                return;
            }
            Map<String, Object> values = value;
            if (values == null) {
                values = new HashMap<>();
            }
            values.put(KEY_TIMESTAMP, AnalysisManager.getApiProvider().getCurrentTimeStamp());
            String id = getEventId(eventId);
            // An id that was never started, was swept or already ended finds nothing, so the step
            // is lost, although the value map already got its timestamp.
            BigData bigData = mLinkMap.get(id);
            if (bigData != null) {
                ((List)bigData.getAttributes().get(KEY_APM)).add(values);
                if (details != null && details.size() > 0) {
                    ((List)bigData.getAttributes().get(KEY_DATA)).add(details);
                }
                mLinkMap.put(id, bigData);
            }
        }

    }


    @Override
    public void end(Map<String, Object> value, Map<String, Object> details, Object eventId, ILinkInterceptor interceptor) {

        synchronized (this) {
            if (eventId == null) {
                return;
            }
            Map<String, Object> values = value;
            if (values == null) {
                values = new HashMap<>();
            }
            values.put(KEY_TIMESTAMP, AnalysisManager.getApiProvider().getCurrentTimeStamp());
            String id = getEventId(eventId);
            // Removing first means a second end for the same id writes nothing.
            BigData bigData = mLinkMap.remove(id);
            if (bigData != null) {
                ((List)bigData.getAttributes().get(KEY_APM)).add(values);
                // The record's timestamp moves to the end time; step times stay in list. A begin
                // at 1000, track at 1500 and end at 3000 give list timestamps 1000, 1500 and 3000
                // and a record timestamp of "3000".
                bigData.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
                if (details != null && details.size() > 0) {
                    ((List)bigData.getAttributes().get(KEY_DATA)).add(details);
                }
                // The interceptor gets the live attributes map, so its changes are what FileCore
                // serializes.
                if (interceptor == null) {
                    mLinkInterceptor.onInterceptor(bigData.getAttributes());
                } else {
                    interceptor.onInterceptor(bigData.getAttributes());
                }
                FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
                    @Override
                    public void onFinish(long row) {

                    }
                });
            }
        }

    }

    /**
     * 清理超时的链路数据
     */
    private void clear() {
        // Sweeps at most once per 5 units of provider time; closer start calls skip it.
        if ((AnalysisManager.getApiProvider().getCurrentTimeStamp() - currentTimeStamp) <= 5) {
            return;
        }

        currentTimeStamp = AnalysisManager.getApiProvider().getCurrentTimeStamp();
        /**
         * 清理掉超时的数据
         */
        Iterator<Map.Entry<String, BigData>> iterator = mLinkMap.entrySet().iterator();
        while (iterator.hasNext()) {
            LinkBigData eventStat = (LinkBigData) iterator.next().getValue();
            // Age is measured from the start timestamp, since track does not update it. With
            // timeout 120 and a start at 10000, a sweep at 130001 gives 120001 > 120000 and
            // removes the entry, while a sweep at 130000 keeps it.
            if ((currentTimeStamp - Long.parseLong(eventStat.getTimestamp())) > eventStat.timeout * 1000) {
                iterator.remove();
            }
        }
    }


    /**
     * String ids are used as given. Any other object is keyed by an MD5 Base64 of its class name
     * and hex hashCode, for example Foo@ff for hashCode 255. Passing the same object, with a
     * stable hashCode, to start, track and end reaches the same entry, and objects of one class
     * with equal hashCodes share an entry.
     */
    private String getEventId(Object id) {
        if (id instanceof String) {
            return (String) id;
        }
        return MD5Util.md5AsBase64(id.getClass().getName() + "@" + Integer.toHexString(id.hashCode()));
    }


    private interface LinkAnalysisFactory{
        LinkAnalysisImpl analysis = new LinkAnalysisImpl();
    }


}
