/*
 * Tracks which activities are started so it can tell when the app comes to the foreground,
 * reporting a startup-time event on the first such entry and a plain event on later ones. Each
 * started activity's start time and simple class name are kept in a static map keyed by its hash
 * code. When the activity stops, its entry is removed and a page view with the visible duration in
 * seconds is sent. A flag set on stop carries configuration-change recreation into the next start,
 * so a rotation is not counted as a new foreground entry.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private  static final String TAG = "StatActivityLifecycleCa";
    /**
     * Keyed by the activity's hashCode; each value pairs the start time in milliseconds with the
     * class's simple name.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<Integer, Pair<Long, String>>();
    /**
     * Counts foreground entries since the class loaded; 0 selects the first-launch startup event.
     */
    private static int count = 0;
    private static boolean sChangingConfigurations = false;

    public StatActivityLifecycleCallbacks(){
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);
        // Read and reset here so the flag only affects the start that directly follows the stop
        // that set it.
        boolean recreated = sChangingConfigurations;
        sChangingConfigurations = false;
        // A size of 1 right after adding means the app has just come to the foreground from no
        // started activities, unless the last stopped activity was being recreated.
        if(sAliveActivityMap.size()==1 && !recreated){//启动
            if(count==0){//首次启动
                // The stored registration time is read asynchronously, with the current time as
                // default, so a missing value gives a startup time near 0. Example: stored 1000,
                // now 3500 gives startupTime 2500 ms.
                KeyAssignmentsSetAsyc.getLongGlobal(PreferencesUtil.STAT_START_TIME, System.currentTimeMillis(), new KeyAssignmentsSetAsyc.LongFinishListener() {
                    @Override
                    public void onFinish(Long start) {
                        long end = System.currentTimeMillis();
                        long startTime = end - start;
                        Map<String,String> event = new HashMap<>();
                        event.put("startupTime",String.valueOf(startTime));
                        AnalysisManager.event("0b2cca8f89350ce0e83ae38c9a8eda54",event,false);
                    }
                });
            }else {
                AnalysisManager.event("6f38b3c41c4702c6aa51db66520ad3c6",null,false);
            }
            // Incremented at once, before the asynchronous read returns, so a quick second
            // foreground entry already takes the else branch.
            count++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Recorded before removal so that during a rotation the new instance's start sees the flag
        // and skips the foreground events.
        sChangingConfigurations = activity.isChangingConfigurations();
        removeAliveActivity(activity);
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static void addAliveActivity(Object obj) {
        if(obj != null) {
            sAliveActivityMap.put(Integer.valueOf(obj.hashCode()), new Pair<>(Long.valueOf(System.currentTimeMillis()), obj.getClass().getSimpleName()));
        }

    }

    private static void removeAliveActivity(Object obj) {
        if(obj != null) {
            Pair<Long, String> pair = sAliveActivityMap.remove(obj.hashCode());
            if(pair != null) {
                // Integer division truncates to whole seconds: 2999 ms gives 1.
                Long durationTime = (System.currentTimeMillis() - pair.first) / 1000L;
                String name = pair.second;
                Map<String, Object> extendMap = new HashMap<>();
                extendMap.put("duration",String.valueOf(durationTime));
                EventAnalysisImpl.getInstance().eventPv(name, extendMap);
            }
        }

    }
}
