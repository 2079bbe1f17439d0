/*
 * Holds the settings for an automatic device activation: a context, a listener, a token, a timeout
 * and a list of device ids. Each setter returns the same builder so calls can be chained, and each
 * getter returns whatever was last set, with no checks made here.
 */
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

import java.util.List;

public class TuyaAutoConfigActivatorBuilder {

    private ITuyaSmartActivatorListener mListener;
    private Context context;
    private String token;
    /**
     * Defaults to 100000 when setTimeOut is never called; the unit is not stated in this class.
     */
    private long timeOut=100000;
    private List<String> devIds;

    public Context getContext() {
        return context;
    }

    public TuyaAutoConfigActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ITuyaSmartActivatorListener getListener() {
        return mListener;
    }

    public TuyaAutoConfigActivatorBuilder setListener(ITuyaSmartActivatorListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaAutoConfigActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaAutoConfigActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getDevIds.
     */
    public TuyaAutoConfigActivatorBuilder setDevIds(List<String> devIds) {
        this.devIds = devIds;
        return this;
    }
}
