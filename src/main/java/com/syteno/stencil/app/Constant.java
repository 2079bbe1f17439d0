package com.syteno.stencil.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first, so that a screen can close all the others.
 */
public class Constant {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void removeActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity open = activities.get(i).get();
            if (open == null || open == activity) {
                activities.remove(i);
            }
        }
    }

    /** Finishes every open screen but the newest. */
    public static synchronized void finishOtherActivity() {
        for (int i = 0; i < activities.size() - 1; i++) {
            Activity open = activities.get(i).get();
            if (open != null && !open.isFinishing()) {
                open.finish();
            }
        }
    }
}
