/*
 * Ensures a page is loaded with the token headers. If the stored token passes TokenUtil's check,
 * the page is updated at once. Otherwise a token is fetched through BrowserBusiness, saved and
 * then used. The page update goes through the context's component manager: the whitelist component
 * decides whether the webview component loads the URL with the headers or a list request is made.
 * The instance registers itself as a lifecycle listener so the business object is destroyed with
 * the host.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.syteno.stencil.utils.SecuritySharePreferencesUtil;

import java.util.Map;

public class TokenLoader implements LifecycleEventListener {

    public static final String H5_CONTAINER = "h5_container";
    public static final String WEB_TOKEN_KEY = "web_token_key";
    private BrowserBusiness mBrowseBusiness;

    private SecuritySharePreferencesUtil mSpUtil = new SecuritySharePreferencesUtil(MicroContext.getApplication(), H5_CONTAINER);


    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated(mSpUtil)) {
            updatePageByToken(context);
        } else {
            // The business object and the listener registration are created together on the first
            // fetch, so repeated calls reuse one object and register only once.
            if (mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // A failed fetch still updates the page. The headers then carry whatever token
                    // is already stored, possibly "".
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // A null response body returns without updating the page at all.
                    if (jsonObject == null || context == null) {
                        return;
                    }
                    String token = jsonObject.getString("token");
                    saveToken(token);
                    updatePageByToken(context);
                }
            });
        }
    }


    private void updatePageByToken(HybridContext context) {
        Map<String, String> headers = RequestHeaderUtil.generateHeader();
        Boolean isInWhiteList;
        // A null result from the whitelist component means no page action is taken. Any non-null
        // result must be a Boolean, or the cast below throws.
        Object result = context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_update_list_action, null);
        if (result != null) {
            isInWhiteList = (Boolean) result;
            if (isInWhiteList) {
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
            } else {
                Object[] params = {Boolean.TRUE, headers};
                // When the page is not in the list, the whitelist component receives Boolean.TRUE
                // and the headers to request the list.
                context.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_request_list_action, params);
            }
        }
    }

    private void saveToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            mSpUtil.putStringValue(WEB_TOKEN_KEY, token);
            // The save time is stored under a key equal to the token string itself, next to the
            // token under WEB_TOKEN_KEY. An empty token stores nothing.
            mSpUtil.putLongValue(token, System.currentTimeMillis());
        }
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if(mBrowseBusiness !=null){
            mBrowseBusiness.onDestroy();
        }
    }
}
