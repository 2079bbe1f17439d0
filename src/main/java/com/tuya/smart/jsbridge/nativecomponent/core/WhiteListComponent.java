/*
 * Keeps the host whitelist current. The update action hands the "whiteList" preference name and
 * key to Constants.updateWhiteList. The request action asks the cloud through BrowserBusiness for
 * the "domainWhiteList" value, saves it and updates again. The page load goes back through the
 * component manager to the web view component, so it runs only after the fetch answers.
 */
package com.tuya.smart.jsbridge.nativecomponent.core;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;

import java.util.Map;

/**
 * The hosts trusted with the app's headers and JS components: the built-in ones plus the
 * server's list ("domainWhiteList", kept in the "whiteList" preferences). update_list answers
 * whether the server's list is known; request_list fetches it and then loads the page with the
 * headers.
 */
public class WhiteListComponent implements INativeComponent {

    public static final String SP_NAME = "whiteList";
    public static final String KEY = "domainWhiteList";

    /**
     * Created on the first request and reused by later ones.
     */
    private BrowserBusiness mBusiness;

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object doAction(final HybridContext hybridContext, int actionId, Object object) {
        if (actionId == R.id.whitelist_update_list_action) {
            return Constants.updateWhiteList(hybridContext, SP_NAME, KEY);
        } else if (actionId == R.id.whitelist_request_list_action) {
            // The request's object must be an array of two: whether to load the page afterwards,
            // then the header map for that load.
            Object[] params = (Object[]) object;
            final boolean load = (Boolean) params[0];
            final Map<String, String> headers = (Map<String, String>) params[1];
            if (mBusiness == null) {
                mBusiness = new BrowserBusiness();
            }
            mBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject result, String apiName) {
                    // A null result or a missing key leaves the stored list as it was, and the
                    // page still loads below.
                    String list = result == null ? null : result.getString(KEY);
                    if (list != null) {
                        new SharedPreferencesUtil(hybridContext, SP_NAME).putStringValue(KEY, list);
                        Constants.updateWhiteList(hybridContext, SP_NAME, KEY);
                    }
                    // loadPage runs on success and on failure alike, so a failed fetch never holds
                    // back the page; it only skips saving a new list.
                    loadPage();
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject result, String apiName) {
                    loadPage();
                }

                private void loadPage() {
                    // With load false, the fetch only refreshes the stored list.
                    if (load) {
                        hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
                    }
                }
            });
        }
        return null;
    }
}
