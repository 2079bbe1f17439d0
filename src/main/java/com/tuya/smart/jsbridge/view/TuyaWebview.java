/*
 * A DWebView subclass that, when built, turns on web contents debugging if GlobalConfig.DEBUG is
 * set, allows multiple windows, pins text zoom at 100 percent and appends a custom token to the
 * default user agent.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;

import com.tuya.smart.jsbridge.R;
import com.syteno.stencil.app.GlobalConfig;

import wendu.dsbridge.DWebView;

public class TuyaWebview extends DWebView {

    private Context mContext;

    public TuyaWebview(Context context) {
        this(context, null);
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initV();
    }

    private void initV() {

        if(GlobalConfig.DEBUG){
            setWebContentsDebuggingEnabled(true);
        }

        //set userAgentString
        String ua = getSettings().getUserAgentString();
        getSettings().setSupportMultipleWindows(true);
        // The custom token is appended after a space to the default user agent string rather than
        // replacing it.
        getSettings().setUserAgentString(ua + " " + getCustomUserAgent(mContext));
        getSettings().setTextZoom(100);
    }

    private String getCustomUserAgent(Context context) {
        String appVersion = "";
        String mSdkVersion = "" + Build.VERSION.SDK_INT;
        try {
            // If the package lookup fails, appVersion stays empty and the user agent is still
            // built with it.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Formats the string resource with the app version name, two fixed version strings and the
        // SDK level, in that argument order.
        String userAgent = context.getString(
                R.string.tuyaHybridContainer_ua,
                appVersion,
                "1.0.0",
                "1.0.0",
                mSdkVersion);
        return userAgent;
    }
}
