/*
 * Lets JavaScript share a link through the ShareApi service under the name "plugin.share". toAll
 * parses the arguments into ShareData and looks up the ShareApi implementation from
 * MicroServiceManager. On the UI thread it then initialises the service with the configured app
 * keys and starts the share from the current activity. The response only says whether the request
 * was accepted: it is returned before the share runs, and the share callback's outcomes are not
 * passed back to the page.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.share.api.ShareApi;
import com.tuya.share.api.ShareCallback;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.data.ShareData;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class ShareJSComponent extends JSComponent {

    public ShareJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.share";
    }

    @JavascriptInterface
    public ResponseData toAll(Object params) {
        ResponseData data = new ResponseData();
        // Success is assumed up front; both else branches replace data with an error response.
        data.setSuccess(true);
        if (params != null && mContext != null) {
            final ShareData shareData = JSONObject.parseObject(params.toString(), ShareData.class);
            // The service is looked up on every call, and the result is checked for null before
            // use.
            final ShareApi shareServer = (ShareApi) MicroServiceManager.getInstance().findServiceByInterface(ShareApi.class.getName());
            // Only link must be non-empty; title, description and image URL are passed on as they
            // are.
            if (shareData != null && !TextUtils.isEmpty(shareData.link) && shareServer != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String wxAppKey = mContext.getString(R.string.wxAppKey);
                        String qqAppKey = mContext.getString(R.string.qqAppKey);
                        Map<Integer, String> map = new HashMap<Integer, String>();
                        // Keys are integers: 0 holds wxAppKey and 2 holds qqAppKey, each added
                        // only when its string resource is not empty, so the map can be empty.
                        if (!TextUtils.isEmpty(wxAppKey)) {
                            map.put(0, wxAppKey);
                        }
                        if (!TextUtils.isEmpty(qqAppKey)) {
                            map.put(2, qqAppKey);
                        }
                        // init runs with the application context before every share, not once per
                        // component.
                        shareServer.init(mContext.getApplicationContext(), map);
                        // Arguments go in this order: app name, title, description, image URL,
                        // description again, link, then a callback whose three outcomes are all
                        // ignored.
                        shareServer.share(mContext.getCurrentActivity(),
                                mContext.getResources().getString(R.string.app_name),
                                shareData.title,
                                shareData.desc,
                                shareData.img_url,
                                shareData.desc,
                                shareData.link,
                                new ShareCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(int code, String msg) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
            } else {
                ErrorResponseData errorResponseData = new ErrorResponseData();
                data = errorResponseData;
                // The outer check already ensures mContext is non-null here. So a missing ShareApi
                // service gives the container error, while unparsable data or an empty link gives
                // the args error.
                errorResponseData.setErrorCode(mContext == null || shareServer == null ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
            }
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            data = errorResponseData;
            // Reached when the argument or the context is null. With a null argument and a live
            // context, for example, the args error is returned.
            errorResponseData.setErrorCode(mContext == null ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return data;
    }
}
