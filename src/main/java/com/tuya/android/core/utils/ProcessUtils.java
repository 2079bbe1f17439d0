/*
 * Tells whether the calling process is the app's main process by finding the process name and
 * comparing it with the package name. The name comes first from the activity manager's
 * running-process list, and falls back to the process's /proc cmdline file when that lookup gives
 * nothing.
 */
package com.tuya.android.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {

    /**
     * @return true for main process
     */
    public static boolean isMainProc(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        String processName = readProcName(context, pid);
        if (TextUtils.isEmpty(processName)) {
            processName = readProcName(pid);
        }
        // The main process carries the package name; if both lookups fail, the name is null and
        // this returns false.
        return context.getPackageName().equals(processName);
    }

    /**
     * Returns null when the service, the list or a matching pid is missing; an exception during
     * the scan is printed and also leads to null.
     */
    public static String readProcName(@NonNull Context context, int processId) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                ActivityManager.RunningAppProcessInfo procInfo = null;
                try {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                        if (processInfo.pid == processId) {
                            procInfo = processInfo;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (procInfo != null) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    public static String readProcName(int processId) {
        String procName = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + processId + "/cmdline");
            // Only the first 128 bytes are read, so a longer name is cut at that length.
            byte[] buffer = new byte[128];
            int len = in.read(buffer);
            if (len > 0) {
                // the name ends at the first non-printable byte
                int endIndex = buffer.length;
                // Bytes past len keep their zero fill, so with fewer than 128 bytes read the scan
                // stops at len at the latest; e.g. "com.app:push" followed by its trailing zero
                // byte ends at index 12.
                for (int i = 0; i < buffer.length; ++i) {
                    if (buffer[i] > 128 || buffer[i] <= 0) {
                        endIndex = i;
                        break;
                    }
                }
                procName = new String(buffer, 0, endIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return procName;
    }
}
