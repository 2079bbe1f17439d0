/*
 * Lets a page subscribe to its own show and hide events. onShow and onHide each store the page's
 * callback, answering at once if the page is already in that state, and the host lifecycle
 * callbacks later push further results through the stored handlers with dsbridge's
 * setProgressData, which leaves the callback open for more calls. Each show result carries an
 * "initial" flag read from a separate lifecycle status component, which is told to switch the flag
 * off after it reads true. Handlers are stored inside runOnUiThread tasks.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.runtime.PageStatus;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class LifecycleJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Last handler passed to onShow; each call replaces it, and only this one receives resume
     * events.
     */
    private CompletionHandler mOnShowHandler;
    /**
     * Last handler passed to onHide; it receives host stop events.
     */
    private CompletionHandler mOnHideHandler;

    public LifecycleJSComponent(HybridContext hybridContext) {
        super(hybridContext);
        // Registering in the constructor means resume and stop events reach this component from
        // creation on.
        mContext.addLifecycleEventListener(this);
    }

    @JavascriptInterface
    public void onShow(Object object, final CompletionHandler handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the page is already showing, the subscriber gets an immediate result
                    // instead of waiting for the next resume.
                    if (mContext.getPageStatus() == PageStatus.ON_SHOW) {
                        ResponseData responseData = new ResponseData();
                        Map<String, Object> data = new HashMap<>();
                        data.put("initial", isFirstInitial());
                        SuccessUtil.success(responseData, data, handler, false);
                    }
                    mOnShowHandler = handler;
                }
            });


        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler, true);
        }
    }

    /**
     * The read also changes state: after a true answer the off action is sent to the same
     * component, so the flag is switched off once it has been reported.
     */
    private boolean isFirstInitial() {
        // The cast unboxes the action result, so the component must return a non-null Boolean
        // here.
        boolean isFirstShow = (Boolean) mContext.getComponentManager().getComponent(R.id.lifecycle_status_component)
                .doAction(mContext, R.id.lifecycle_status_is_first_show_action, null);
        if (isFirstShow) {
            mContext.getComponentManager().getComponent(R.id.lifecycle_status_component)
                    .doAction(mContext, R.id.lifecycle_status_first_show_off_action, null);
        }
        return isFirstShow;
    }

    @JavascriptInterface
    public void onHide(Object object, final CompletionHandler handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the page is already hidden, the subscriber is answered at once with no
                    // data.
                    if (mContext.getPageStatus() == PageStatus.ON_HIDE) {
                        ResponseData responseData = new ResponseData();
                        SuccessUtil.success(responseData, null, handler, false);
                    }
                    mOnHideHandler = handler;
                }
            });
        } else {
            InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler, true);
        }
    }

    @Override
    public String getName() {
        return "plugin.lifecycle";
    }

    /**
     * On each resume the show subscriber gets success with the "initial" flag, and its callback
     * stays open for later resumes.
     */
    @Override
    public void onHostResume() {
        if (mOnShowHandler != null) {
            ResponseData responseData = new ResponseData();
            responseData.setSuccess(true);
            Map<String, Object> data = new HashMap<>();
            data.put("initial", isFirstInitial());
            responseData.setData(data);
            mOnShowHandler.setProgressData(JSONObject.toJSON(responseData));
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    /**
     * Stop, not pause, is what triggers the hide notification, which carries a null payload.
     */
    @Override
    public void onHostStop() {
        if (mOnHideHandler != null) {
            mOnHideHandler.setProgressData(null);
        }
    }
}
