/*
 * Abstract micro-service contract that combines push setup, post-login binding and unregistering
 * with analytics reporting. That reporting covers named events with optional string parameters and
 * an integer value, error reports, and app start, page start/end, resume, pause and exit hooks.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

public abstract class PushService extends MicroService {
    public abstract void initPush();
    public abstract void initUmeng();
    public abstract void afterLoginBind();
    public abstract void unRegister();
    public abstract void eventContext(Context context, String eventId);
    public abstract void eventContextParam(Context context, String eventId, Map<String, String> map);
    public abstract void eventContextParamValue(Context context, String eventId, Map<String, String> map, int value);
    public abstract void reportError(Context context, String error);

    /**
     * Overload of reportError that takes a Throwable instead of a message string.
     */
    public abstract void reportError(Context context, Throwable e);
    public abstract void onAppStart(Context context);

    public abstract void onPageStart(String pageName);
    public abstract void onPageEnd(String pageName);
    public abstract void resume(Context context);

    public abstract void onPause(Context context);
    public abstract void exit(Context context);
}
