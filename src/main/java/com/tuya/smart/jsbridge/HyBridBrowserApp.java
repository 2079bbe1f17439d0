/*
 * Routes the browser module's actions and reacts to login events. route maps the action names
 * hybrid_browser and tuyaweb to WebViewActivity, normalises the bundle, and starts the activity
 * only when a Uri extra is present. invokeEvent fetches a web token after login and keeps it in
 * the h5_container preferences, and it clears that store on logout.
 */
package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.syteno.stencil.utils.SecuritySharePreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class HyBridBrowserApp extends ModuleApp {

    /**
     * Maps action names to activity classes; both registered names open the same activity.
     */
    static private Map<String, Class> activityMap = new HashMap<>();

    static {
        activityMap.put("hybrid_browser", WebViewActivity.class);
        activityMap.put("tuyaweb", WebViewActivity.class);
    }

    @Override
    public void route(Context context, String action, Bundle bundle, int reqeustCode) {
        // Unknown actions are ignored without starting anything.
        Class activityClass = activityMap.get(action);
        if (null != activityClass) {
            Intent intent = new Intent(context, activityClass);
            addWebIntent(context, action, bundle, intent);
            intent.putExtras(bundle);
            // Without a Uri extra, nothing is started.
            if (TextUtils.isEmpty(intent.getStringExtra("Uri"))) {
                return;
            }
            // A result is requested only for a positive request code from an Activity context;
            // otherwise a plain start is used.
            if (reqeustCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, reqeustCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    private void addWebIntent(Context context, String action, Bundle bundle, Intent intent) {
        if (null != bundle && "tuyaweb".equals(action)) {
            if (TextUtils.isEmpty(bundle.getString("Uri"))) {
                bundle.putString("Uri", bundle.getString("url"));
            }
        }
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    public void invokeEvent(String eventKey, Bundle eventBundle) {
        // Only global_user_event is handled, and its login flag picks between fetching a token and
        // clearing the store.
        if (TextUtils.equals(eventKey, "global_user_event")) {
            boolean isLogin = eventBundle.getBoolean("login");
            if (isLogin) {
                new BrowserBusiness().getToken(new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        if (jsonObject == null) {
                            return;
                        }
                        String token = jsonObject.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            // Stores the token under web_token_key, plus the fetch time in
                            // milliseconds under a key equal to the token itself.
                            SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(MicroContext.getApplication(), "h5_container");
                            sp.putStringValue("web_token_key", token);
                            sp.putLongValue(token, System.currentTimeMillis());
                        }
                    }

                    // A failed token request leaves the store unchanged.
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                    }
                });
            } else {
                // Logout clears the whole h5_container store, including tokens and timestamps.
                new SecuritySharePreferencesUtil(MicroContext.getApplication(), "h5_container").clear();
            }
        }
    }

}
