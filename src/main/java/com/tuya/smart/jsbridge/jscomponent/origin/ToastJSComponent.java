/*
 * Lets page JavaScript show and hide a blocking loading indicator under the name "Toast". Both
 * calls post the indicator work to the UI thread and complete right away.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.utils.ProgressUtil;

import wendu.dsbridge.CompletionHandler;

public class ToastJSComponent extends JSComponent {

    public ToastJSComponent(HybridContext context) {
        super(context);
    }

    @JavascriptInterface
    public void showLoading(Object data, CompletionHandler<String> completionHandler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The indicator is shown with an empty message.
                    ProgressUtil.showLoading(mContext, "");
                }
            });

        }
        // Completes right away, so the page may continue before the indicator is visible.
        completionHandler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object data, CompletionHandler<String> completionHandler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtil.hideLoading();
                }
            });
        }
        // As with showLoading, completion does not wait for the indicator to hide.
        completionHandler.complete();
    }

    @Override
    public String getName() {
        return "Toast";
    }
}
