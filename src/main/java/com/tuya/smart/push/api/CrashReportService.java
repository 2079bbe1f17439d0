/*
 * Abstract micro-service contract for crash reporting: starting the reporter and exception
 * handler, restarting the app, checking recorded exceptions by type, and posting caught exceptions
 * or log messages.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class CrashReportService extends MicroService{
    public abstract boolean buglyOpen();
    public abstract void initBugly();
    public abstract void ininCaughtExceptionHandler();
    public abstract boolean showCrashSwitch();
    public abstract void restartApp(Context context);
    public abstract boolean existExceptionRecord(Context mContext, int mExceptionType);
    public abstract void postCatchedException(Throwable e);
    public abstract void postELog(String msg);
}
