/*
 * Builds the info block attached to events. It always sets a Debug or Release label from the
 * provider's flag and a UTC time string from the provider's clock. Only when printSystemInfo is
 * true does it add memory and disk usage, the CPU ABI and the calling thread's CPU time in
 * milliseconds.
 */
package com.tuya.smart.statsdk.analysis;

import android.os.Build;
import android.os.SystemClock;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PhoneInfo {

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static BigData.Info getInfo(boolean printSystemInfo) {
        BigData.Info info = new BigData.Info();
        if (AnalysisManager.getApiProvider().isEvnDebug()) {
            info.setEnv("Debug");
        }else {
            info.setEnv("Release");
        }
        // The formatter is a shared static and SimpleDateFormat is not thread-safe, so each use
        // holds its lock.
        synchronized (format) {
            info.setUtc(format.format(new Date(AnalysisManager.getApiProvider().getCurrentTimeStamp())));
        }
        if(!printSystemInfo){
            return info;
        }
        // CPU usage and fps are always empty strings.
        info.setCpuUsage("");
        info.setMemoryUsage(PhoneUtils.getMemoryUsage());
        info.setFps("");
        info.setAppStartTimeConsuming(String.valueOf(SystemClock.currentThreadTimeMillis()));
        info.setDisk(PhoneUtils.getDiskUsage());
        info.setCpuArch(Build.CPU_ABI);
        return info;
    }

}
