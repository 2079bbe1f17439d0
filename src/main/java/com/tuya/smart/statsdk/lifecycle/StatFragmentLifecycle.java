/*
 * Measures how long each fragment is visible and reports it as a page-view event, driven by
 * callers that forward fragment resume, pause, user-visible-hint and hidden-changed notifications.
 * A visible fragment is recorded in a static map keyed by its hash code, with the API provider's
 * timestamp and its simple class name. Removing it computes the elapsed time and sends the page
 * view. Both platform and AndroidX fragments are handled.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Fragment;
import android.util.Pair;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class StatFragmentLifecycle {

    private static final String TAG = StatFragmentLifecycle.class.getSimpleName();
    private static HashMap<Integer, Pair<Long, String>> sAliveFragMap = new HashMap<>();

    public StatFragmentLifecycle() {
    }

    public static void onFragmentResume(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName()+"onFragmentResume");
        addAliveFragment(fragment);
    }

    public static void onFragmentPause(Object fragment) {
        LogUtils.d(TAG, fragment.getClass().getName()+"onFragmentPause");

        removeAliveFragment(fragment);
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        LogUtils.d(TAG, fragment.getClass().getName()+"setFragmentUserVisibleHint");

        if(isVisibleToUser) {
            addAliveFragment(fragment);
        } else {
            removeAliveFragment(fragment);
        }

    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        LogUtils.d(TAG, fragment.getClass().getName()+"onFragmentHiddenChanged");

        // Hidden maps to not visible, so hiding ends the timing and showing starts it again.
        setFragmentUserVisibleHint(fragment, !hidden);
    }

    /**
     * Only fragments of the two known types whose view already exists are timed; anything else is
     * ignored.
     */
    private static void addAliveFragment(Object fragment) {
        Object view = null;
        if(fragment instanceof Fragment) {
            view = ((Fragment)fragment).getView();
        } else if(fragment instanceof androidx.fragment.app.Fragment) {
            view = ((androidx.fragment.app.Fragment)fragment).getView();
        }

        if(view != null) {
            // A second add for the same fragment overwrites the earlier start time, so resume plus
            // a visible hint yields one entry.
            sAliveFragMap.put(Integer.valueOf(fragment.hashCode()), new Pair<>(AnalysisManager.getApiProvider().getCurrentTimeStamp(), fragment.getClass().getSimpleName()));
        }

    }

    private static void removeAliveFragment(Object fragment) {
        if(fragment != null) {
            Pair<Long, String> pair = sAliveFragMap.remove(fragment.hashCode());
            // No entry (never added or already removed) sends nothing, so pause after hide does
            // not report twice.
            if(pair != null) {
                // The raw difference of the provider's timestamps, with no conversion to seconds
                // as the activity path does.
                Long mDurationTime = AnalysisManager.getApiProvider().getCurrentTimeStamp() - pair.first;
                String mName = pair.second;
                Map<String, Object> filed = new HashMap<>();
                filed.put("duration",String.valueOf(mDurationTime));
                EventAnalysisImpl.getInstance().eventPv(mName, filed);
            }
        }

    }

}
