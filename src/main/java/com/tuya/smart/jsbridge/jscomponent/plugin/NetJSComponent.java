/*
 * Reports network connectivity changes to a page. setStateObserver registers, on the UI thread, a
 * receiver for CONNECTIVITY_ACTION broadcasts that turns each one into "WIFI", "WWAN" or "NONE"
 * and pushes it through the page's CompletionHandler with setProgressData, so one subscription
 * receives many updates. The component also adds itself as a lifecycle listener so that the
 * receiver is unregistered when the host is destroyed.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import wendu.dsbridge.CompletionHandler;

public class NetJSComponent extends JSComponent implements LifecycleEventListener {
    /**
     * Status strings sent to the page: Wi-Fi, mobile data, or no connection.
     */
    private static final String WIFI = "WIFI";
    private static final String WWAN = "WWAN";
    private static final String NONE = "NONE";
    /**
     * One receiver for the component, created on the first subscription and reused by later ones.
     */
    private NetworkConnectedChangeReceiver mReceiver;

    public NetJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public void setStateObserver(Object object, final CompletionHandler<Object> handleComplete) {
        // Needs both a context and a current activity; otherwise RESPONSE_WEB_CONTAINER_INVALID is
        // sent to the handler right away.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getNetworkStatusAndRegisterReceiver(handleComplete);
                }
            });

        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handleComplete, true);
        }
    }

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the current state
     * at once, which gives the page its first status without waiting for a change.
     */
    private void getNetworkStatusAndRegisterReceiver(CompletionHandler<Object> handler) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.addLifecycleEventListener(this);
        // An existing receiver is unregistered before it is registered again, so it is never
        // registered twice; it keeps the handler it was created with.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        } else {
            mReceiver = new NetworkConnectedChangeReceiver(handler);
        }
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Releases the receiver when the host goes away.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public String getName() {
        return "plugin.net";
    }


    public class NetworkConnectedChangeReceiver extends BroadcastReceiver {
        /**
         * Handler that every status update is pushed to.
         */
        private CompletionHandler<Object> mHandle;

        public NetworkConnectedChangeReceiver(CompletionHandler<Object> handle) {
            mHandle = handle;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action leads to a status update.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                doNetWorkChangeAction(context);
            }
        }

        private void doNetWorkChangeAction(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            ResponseData data = new ResponseData();
            data.setSuccess(true);
            // A connected Wi-Fi network maps to WIFI and a connected mobile one to WWAN; a
            // connected network of another type, such as ethernet, sends success with no data. No
            // active network, or one that is not connected, sends NONE.
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        data.setData(WIFI);
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        data.setData(WWAN);
                    }
                } else {
                    data.setData(NONE);
                }
                // setProgressData keeps the page's callback open so the next change can be
                // delivered too.
                mHandle.setProgressData(JSONObject.toJSON(data));
            } else {
                data.setData(NONE);
                mHandle.setProgressData(JSONObject.toJSON(data));
            }

        }
    }
}
