/*
 * Exposes page-level calls to JavaScript under the name "plugin.page". These calls load a URL in
 * the host web view, open external links and routes, step back or forward in history, finish the
 * activity, tag the page, and broadcast close events for tagged pages. Each call that returns a
 * ResponseData answers with an error response when the shared HybridContext is null. Web view
 * actions go through the component manager on the UI thread. So openUrl reports success before the
 * load starts, while goBackOrForward delivers its result later through the completion handler.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.jsbridge.jscomponent.util.PageUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class PageJSComponent extends JSComponent {
    /**
     * Error code sent by goBackOrForward when the web view component's go-page action returns
     * false.
     */
    private static final int OUT_OF_PAGES_INDEX = 2011;

    public PageJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.page";
    }

    @JavascriptInterface
    public ResponseData openUrl(final Object url) {
        ResponseData data = new ResponseData();

        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, url);
                }
            });
            data.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }

        return data;
    }

    @JavascriptInterface
    public ResponseData openExternalLink(Object url) {
        ResponseData data = new ResponseData();
        // A null url and an empty string are both rejected. The url is cast to String, so the page
        // must pass text.
        if (mContext != null && url != null && !TextUtils.isEmpty((String) url)) {
            String src = (String) url;
            PageUtil.openExternalLink(mContext, src);
            data.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            // The argument check wins over the context check. An empty url gives
            // RESPONSE_ARGS_INVALID even with a live context, and only a valid url with a null
            // context gives RESPONSE_WEB_CONTAINER_INVALID.
            errorResponseData.setErrorCode(url == null || TextUtils.isEmpty((String)url) ? ErrorResponseData.RESPONSE_ARGS_INVALID : ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }
        return data;
    }

    @JavascriptInterface
    public ResponseData openRouter(Object routerData) {
        // Unlike openExternalLink, this does no emptiness check: routerData is cast to String and
        // passed to PageUtil as it is.
        ResponseData data = new ResponseData();
        if (mContext != null) {
            data.setSuccess(true);
            String src = (String) routerData;
            PageUtil.openRouter(mContext, src);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }

        return data;
    }

    @JavascriptInterface
    public void goBackOrForward(final Object page, final CompletionHandler<Object> handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The action's Object result is unboxed to boolean. True reports success, and
                    // false reports OUT_OF_PAGES_INDEX.
                    boolean success = (boolean) mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_go_page_action, page);
                    ResponseData data = new ResponseData();
                    if (success) {
                        data.setSuccess(true);
                    } else {
                        ErrorResponseData errorResponseData = new ErrorResponseData();
                        data = errorResponseData;
                        errorResponseData.setErrorCode(OUT_OF_PAGES_INDEX);
                    }
                    // The response is converted with fastjson and delivered from the UI thread,
                    // after goBackOrForward itself has already returned.
                    handler.complete(JSON.toJSON(data));
                }
            });
        }
    }

    @JavascriptInterface
    public ResponseData close(Object params) {
        ResponseData data = new ResponseData();
        if (mContext != null) {
            // Success is set before the activity is finished, so the returned value does not
            // depend on how finishing goes.
            data.setSuccess(true);
            PageUtil.finishActivity(mContext);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }
        return data;
    }

    @JavascriptInterface
    public ResponseData setFlag(Object params) {
        ResponseData data = new ResponseData();
        if (mContext != null) {
            // String.valueOf turns a null argument into the text "null", which is then stored as
            // the page tag.
            String flag = String.valueOf(params);
            mContext.setPageTag(flag);
            data.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }
        return data;
    }

    @JavascriptInterface
    public ResponseData batchClose(Object params) {
        ResponseData data = new ResponseData();
        if (mContext != null) {
            // The argument must be an org.json JSONObject holding a "flags" array. A missing key
            // throws JSONException, which is only logged, so the response then goes back without
            // setSuccess(true).
            JSONObject jsonObject = (JSONObject) params;
            try {
                JSONArray array = jsonObject.getJSONArray("flags");
                // Success is set only when the array has at least one entry. For example,
                // {"flags":["a","","b"]} posts two close events, for "a" and "b", and skips the
                // empty entry.
                if (array != null && array.length() > 0) {
                    data.setSuccess(true);
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        String flag = array.getString(i);
                        if (!TextUtils.isEmpty(flag)) {
                            TuyaSdk.getEventBus().post(new WebPageCloseEventModel(flag));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
        }
        return data;
    }
}
