package com.tuya.smart.login.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Account checks of the sign-in screens.
 */
public class CheckUtils {

    /** A phone number: 5 to 20 digits, nothing else. */
    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d{5,20}");
    }

    /** Whether the activity of that class name is the one on top of the app's task. */
    public static boolean isForeground(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager == null ? null : manager.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            if (task.getTaskInfo().topActivity != null && className.equals(task.getTaskInfo().topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
