/*
 * Turns each public reporting call into a BigData record and writes it through FileCore.flush. The
 * public methods first copy string maps into object maps, replacing null or empty input with a new
 * empty map. They then pick a category, Event, Error, Crash or PageView, and call the private
 * event method. That method stamps a new UUID, the tag, the provider's time, the attributes and a
 * PhoneInfo block. No switch check happens here; AnalysisManager does that before calling in. The
 * single instance comes from a nested interface constant and keeps no fields.
 */
package com.tuya.smart.statsdk.analysis;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.FileCore;
import com.tuya.smart.statsdk.api.EventAnalysis;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.utils.TuyaUUID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventAnalysisImpl implements EventAnalysis {

    private static final String TAG = "EventAnalysisImpl";

    private EventAnalysisImpl() {
    }

    public static EventAnalysis getInstance() {
        return EventAnalysisFactory.analysis;
    }

    @Override
    public void crashLog(Map<String, Object> map) {
        // Crashes have an empty tag and ask PhoneInfo for memory, disk and CPU ABI details.
        event("", "Crash", true, map);
    }

    @Override
    public void reportReactNativeException(String reason, List<String> stackTrace, Map<String, Object> map){
        // Info is built here with system details and a category, then passed to event so it is not
        // rebuilt.
        BigData.Info info = PhoneInfo.getInfo(true);
        info.setCategory("ReactNative");
        // A non-null caller map is modified in place with the keys below.
        if(map == null){
            map = new HashMap<>();
        }
        map.put("packageName", AnalysisManager.getContext().getPackageName());
        // These defaults are stored if the package lookup throws.
        String versionName = "1.0.0";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = AnalysisManager.getContext().getPackageManager().getPackageInfo(AnalysisManager.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            L.e(TAG, "getVersionName exception, msg: " + e.getMessage());
        }
        map.put("versionName", versionName);
        // Stored as text, for example 42 becomes "42".
        map.put("versionCode", versionCode + "");
        map.put("rnReason", reason);
        // The list is stored as it is, so JSON serialization writes it as an array.
        map.put("jsStarkTrace", stackTrace);
        event("", "Crash", true, map, info);
    }

    @Override
    public void reportJavaException(String trace, Map<String, Object> map){
        BigData.Info info = PhoneInfo.getInfo(true);
        info.setCategory("ReactNative");
        if(map == null){
            map = new HashMap<>();
        }
        String packageName = AnalysisManager.getContext().getPackageName();
        map.put("packageName", packageName);
        // No defaults here: if any lookup in the try throws, region, versionName and versionCode
        // are all left out. That includes a NullPointerException when the manifest has no
        // metaData. A missing region key stores a null region.
        int versionCode;
        String versionName;
        try {
            PackageInfo packageInfo = AnalysisManager.getContext().getPackageManager().getPackageInfo(AnalysisManager.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            ApplicationInfo appInfo = AnalysisManager.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String region =  appInfo.metaData.getString("region");
            map.put("region", region);
            map.put("versionName", versionName);
            map.put("versionCode", versionCode + "");
        } catch (Exception e) {
            L.e(TAG, "getVersionName exception, msg: " + e.getMessage());
        }

        // Put outside the try, so the trace is recorded even when the package lookups fail.
        map.put("crash", trace);
        event("", "Crash", true, map, info);
    }

    @Override
    public void crashLogByString(Map<String, String> map) {
        // A null or empty map yields an empty attribute map rather than being passed on as null.
        Map<String, Object> tempMap = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }
        crashLog(tempMap);
    }

    @Override
    public void errorLog(String errorCode, Map<String, Object> map) {
        // The error code becomes the event tag, and no system details are added.
        event(errorCode, "Error", false, map);
    }

    @Override
    public void errorLogByString(String errorCode, Map<String, String> map) {
        Map<String, Object> tempMap = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }
        errorLog(errorCode, tempMap);
    }

    @Override
    public void eventStat(String eventName, Map<String, Object> map) {
        event(eventName, "Event", false, map);
    }

    @Override
    public void eventStatByString(String eventName, Map<String, String> map) {
        Map<String, Object> tempMap = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }
        eventStat(eventName, tempMap);
    }

    @Override
    public void eventPv(String eventName, Map<String, Object> map) {
        event(eventName, "PageView", false, map);
    }

    @Override
    public void event(String eventTag, String category, boolean printSystemInfo, Map<String, Object> map) {
        event(eventTag,category, printSystemInfo, map, null);
    }

    private void event(String eventTag, String category, boolean printSystemInfo, Map<String, Object> map, BigData.Info info) {
        if (map == null) {
            map = new HashMap<>();
        }
        // attr is the caller's map itself, not a copy; FileCore serializes it before this call
        // returns.
        Map<String, Object> attr = map;
        BigData eventStat = new BigData();
        eventStat.setEventID(TuyaUUID.createUUID());
        eventStat.setEventTag(eventTag);
        eventStat.setEvent(category);
        // The provider's time is stored as a decimal string, for example 1000 becomes "1000".
        eventStat.setTimestamp(String.valueOf(AnalysisManager.getApiProvider().getCurrentTimeStamp()));
        eventStat.setAttributes(attr);
        // An explicit info block wins; otherwise one is built according to printSystemInfo.
        if(info != null){
            eventStat.setInfos(info);
        }else {
            eventStat.setInfos(PhoneInfo.getInfo(printSystemInfo));
        }
        // The listener is empty, so the insert result is never observed.
        FileCore.getInstance().flush(eventStat, new LogSetAsyn.InsertFinishListener() {
            @Override
            public void onFinish(long row) {

            }
        });
    }

    private interface EventAnalysisFactory{
        EventAnalysisImpl analysis = new EventAnalysisImpl();
    }

}
