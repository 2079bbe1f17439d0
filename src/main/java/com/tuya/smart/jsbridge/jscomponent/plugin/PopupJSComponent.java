/*
 * Manages pop-up web views for JavaScript under the name "plugin.popup", each known by an id such
 * as "popId1". create builds a TuyaWebview on the UI thread, loads the given URL and stores the
 * view in mPopWebViewMap. show wraps a stored view in a WebViewDialogFragment tagged with the
 * popup id, close dismisses that dialog, and destroy removes the view from the map and destroys
 * it. Calls are meant to run as create, then show and close as often as needed, then destroy. show
 * also registers a callback on the SimpleDataBus that every popup's NestedContextWrap receives.
 * Values passed to that callback reach show's handler as progress data. Host destruction destroys
 * every view still held in the map.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.Callback;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.CreateData;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.data.ShowData;
import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedWebViewClient;
import com.tuya.smart.jsbridge.uikit.nestedwebview.WebViewDialogFragment;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import wendu.dsbridge.CompletionHandler;

public class PopupJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Prefix joined with the counter value to form each popup id.
     */
    public static final String POP_ID_PREFIX = "popId";

    /**
     * Incremented before each id is built, so the first create returns "popId1" and the second
     * "popId2". Ids are never reused after destroy.
     */
    private AtomicInteger mIndex = new AtomicInteger();

    /**
     * Popup id to web view. Entries are added, read and removed inside Runnables passed to
     * runOnUiThread.
     */
    private HashMap<String, TuyaWebview> mPopWebViewMap = new HashMap();

    /**
     * Holds the progress callback for each popup id while its dialog is shown. The same bus
     * instance is given to every popup's NestedContextWrap.
     */
    private SimpleDataBus mSimpleDataBus = new SimpleDataBus();

    public PopupJSComponent(HybridContext context) {
        super(context);
        // Registering here is what makes onHostDestroy run when the host is destroyed.
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.popup";
    }

    @JavascriptInterface
    public ResponseData create(Object params) {
        ResponseData data = new ResponseData();
        // Success is assumed up front; the else branch replaces data with an error response.
        data.setSuccess(true);
        if (params != null && mContext != null) {
            // The argument is serialised with toString and parsed as JSON into CreateData, whose
            // url is loaded and whose data is handed to the popup's NestedContextWrap.
            final CreateData createData = JSONObject.parseObject(params.toString(), CreateData.class);
            mIndex.incrementAndGet();
            // The id is built and returned immediately, while the web view itself is only created
            // when the UI-thread Runnable runs.
            final String finalIndexId = POP_ID_PREFIX + mIndex;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TuyaWebview webview = new TuyaWebview(mContext);
                    webview.setWebViewClient(new NestedWebViewClient(new NestedContextWrap(finalIndexId, createData.data, mContext.getCurrentActivity(), mSimpleDataBus)));
                    webview.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            return false;
                        }
                    });
                    // The page is loaded with the request headers built by RequestHeaderUtil.
                    webview.loadUrl(createData.url, RequestHeaderUtil.generateHeader());
                    mPopWebViewMap.put(finalIndexId, webview);
                }
            });
            HashMap<Object, Object> returnData = new HashMap<>();
            returnData.put("popupId", finalIndexId);
            data.setData(returnData);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            // A null context reports the container error, and otherwise the cause is a null
            // argument, so it reports the args error.
            errorResponseData.setErrorCode(mContext == null ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return data;
    }

    @JavascriptInterface
    public void show(Object params, final CompletionHandler handler) {
        if (params != null) {
            final ShowData showData = JSONObject.parseObject(params.toString(), ShowData.class);
            // Without a current activity, parsed data or a non-empty popupId, nothing is
            // registered or shown and the handler gets no reply.
            if (mContext != null && mContext.getCurrentActivity() != null && showData != null && !TextUtils.isEmpty(showData.popupId)) {
                mSimpleDataBus.registerCallback(showData.popupId, new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        if (args != null && args.length > 0) {
                            // Only the first argument is forwarded. It goes out through
                            // setProgressData, so one show call can receive several values while
                            // the popup is open.
                            handler.setProgressData(args[0]);
                        }
                    }
                });

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An id that was never created, or was already destroyed, makes this step
                        // do nothing.
                        if (mPopWebViewMap.containsKey(showData.popupId)) {
                            FragmentManager fragmentManger = mContext.getCurrentActivity().getFragmentManager();
                            //close
                            DialogFragment dialogFragment;
                            // A dialog already showing under this id is dismissed first, so each
                            // popup id has at most one dialog.
                            dialogFragment = (DialogFragment) fragmentManger.findFragmentByTag(showData.popupId);
                            if (dialogFragment != null) {
                                dialogFragment.dismiss();
                            }
                            WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
                            int width;
                            int height;
                            // Zero means full screen size; any other value is a fraction of the
                            // screen. For example, a width of 0.8 on a 1080-pixel-wide screen
                            // gives (int)(1080 * 0.8) = 864.
                            if (showData.width == 0) {
                                width = mContext.getResources().getDisplayMetrics().widthPixels;
                            } else {
                                width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * showData.width);
                            }
                            if (showData.height == 0) {
                                height = mContext.getResources().getDisplayMetrics().heightPixels;
                            } else {
                                height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * showData.height);
                            }
                            webViewDialogFragment.showPopup(fragmentManger,
                                    new WebViewDialogFragment.Builder()
                                            .setGravity(showData.position)
                                            .setHeight(height)
                                            .setWidth(
                                                    width
                                            )
                                            .setMask(showData.mask)
                                            .setMaskClosable(showData.maskClosable)
                                            .setTransparent(showData.transparent)
                                            .setPopupId(showData.popupId)
                                            .setWebView(mPopWebViewMap.get(showData.popupId))
                            );
                            // Dismissing removes the id's bus callback, so values sent after the
                            // popup closes no longer reach the handler.
                            webViewDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    mSimpleDataBus.removeCallBack(showData.popupId);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public ResponseData close(Object params) {
        ResponseData data = new ResponseData();
        data.setSuccess(true);
        if (mContext != null && mContext.getCurrentActivity() != null && params != null) {
            JSONObject obj = JSONObject.parseObject(params.toString());
            final String popupId = obj.getString("popupId");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // popupId is read with getString and may be missing, in which case the
                    // Runnable does nothing.
                    if (!TextUtils.isEmpty(popupId)) {
                        FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                        DialogFragment dialogFragment;
                        dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(popupId);
                        // Only the dialog is dismissed. The web view stays in mPopWebViewMap, so
                        // the same popup can be shown again.
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                    }
                }
            });
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            errorResponseData.setErrorCode(mContext == null ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return data;
    }

    @JavascriptInterface
    public ResponseData destroy(Object params) {
        ResponseData data = new ResponseData();
        data.setSuccess(true);
        if (params != null) {
            JSONObject obj = JSONObject.parseObject(params.toString());
            final String popId = obj.getString("popupId");
            // A missing or empty popupId, or a null context, leaves the response successful while
            // nothing is destroyed.
            if (!TextUtils.isEmpty(popId)) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is removed before it is destroyed, so a later show for this
                            // id finds no entry and does nothing.
                            TuyaWebview webView = mPopWebViewMap.remove(popId);
                            if (webView != null) {
                                webView.destroy();
                            }
                        }
                    });
                }
            }
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            // This branch only runs for a null argument, so the args error is chosen unless the
            // context is also null.
            errorResponseData.setErrorCode(mContext == null ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return data;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Destroys each view still held in the map; views already passed to destroy were removed
        // from it earlier.
        if (mPopWebViewMap.size() > 0) {
            for (Map.Entry<String, TuyaWebview> entry : mPopWebViewMap.entrySet()) {
                entry.getValue().destroy();
            }
        }
    }

    @Override
    public void onHostStop() {

    }
}
