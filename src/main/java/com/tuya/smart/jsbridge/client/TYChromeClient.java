/*
 * Drives the container's page chrome from WebView browser events: it pushes page titles to the
 * navigator, switches from the loading indicator to the web view once loading passes a progress
 * threshold, turns JavaScript alerts into confirm/cancel dialogs and opens new-window requests in
 * the same view. It shares the container's error bit with the page client, which sets that bit on
 * a load error. While the bit is set, the title update and the progress-based reveal are both held
 * back.
 */
package com.tuya.smart.jsbridge.client;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class TYChromeClient extends WebChromeClient {

    private HybridContext mContext;

    public TYChromeClient(HybridContext context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title that arrives right after a load error is dropped and the bit is cleared instead,
        // so the next title goes through and progress can reveal the page again.
        if (mContext != null) {
            if (!mContext.getContainerInstance().getBitSetMask().get(ContainerInstance.BIT_ERROR_CHROME_CLIENT_TILE_MASK)) {
                mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
            } else {
                mContext.getContainerInstance().getBitSetMask().clear(ContainerInstance.BIT_ERROR_CHROME_CLIENT_TILE_MASK);
            }
        }
    }

    /**
     * True while a reveal is still pending; it lets the hide-loading and show-webview actions fire
     * once per load rather than on every later progress event.
     */
    private boolean mLoadingFlag;
    /**
     * Progress above this value, out of 100, counts as loaded enough to show the page.
     */
    private static final int PROGRESS_HIDE_THRESHOLD = 60;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Example: progress 30 sets the flag; 70 with no error bit fires both actions and clears
        // the flag; 100 then does nothing.
        if (newProgress > PROGRESS_HIDE_THRESHOLD && !mContext.getContainerInstance().getBitSetMask().get(ContainerInstance.BIT_ERROR_CHROME_CLIENT_TILE_MASK)) {
            if (mLoadingFlag) {
                mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_shwow_action, null);
                mLoadingFlag = false;
            }
        } else {
            mLoadingFlag = true;
        }
    }

    /**
     * Console messages passed to this overload are dropped.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // The dialog has an empty title and shows the page's alert text as its message.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {

            @Override
            public void onConfirmClick() {
                result.confirm();
            }

            @Override
            public void onCancelClick() {
                result.cancel();
            }
        });
        // Returning true tells the WebView the alert is handled here, so the page stays blocked
        // until the dialog calls confirm or cancel on the result.
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Retrieve the URL that should be used for the new window.
        String url = view.getHitTestResult().getExtra(); // Load the URL into the provided WebView.
        // Returning false means no window is created; this happens when there was no user gesture
        // or the last hit test gave no URL.
        if (!isUserGesture || url == null) {
            return false;
        }
        view.loadUrl(url);
        return true;
    }
}
