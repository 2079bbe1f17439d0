/*
 * Key-value storage for page scripts, persisted through PreferencesUtil. Every key is stored with
 * the "hybrid" prefix, so set, get and remove all work inside that prefixed space and must apply
 * the same prefix to find each other's entries. Invalid or missing arguments produce an
 * ErrorResponseData with RESPONSE_ARGS_INVALID instead of throwing back to the page.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KV 存储管理
 */
public class KVJSComponent extends JSComponent {
    /**
     * Prepended to every page key; a page key "theme" is stored as "hybridtheme".
     */
    public static final String PREFIX_KV = "hybrid";

    public KVJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }


    @JavascriptInterface
    public ResponseData set(Object parameter) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Expects an org.json JSONObject carrying fields "k" and "v".
        JSONObject kv = (JSONObject) parameter;
        try {
            // getString throws JSONException when "k" or "v" is missing, which lands in the catch
            // below.
            String key = PREFIX_KV + kv.getString("k");
            String value = kv.getString("v");
            // The key equals the bare prefix exactly when "k" is empty, so an empty key or an
            // empty value is rejected and nothing is stored.
            if (PREFIX_KV.equals(key) || TextUtils.isEmpty(value)) {
                responseData = new ErrorResponseData();
                ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            } else {
                PreferencesUtil.set(key, value);
            }
        } catch (JSONException e) {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData get(Object key) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Only a non-empty String key is accepted; any other type, including null, fails the
        // instanceof check.
        if (key instanceof String && !TextUtils.isEmpty(key.toString())) {
            // A missing entry comes back as the "" default rather than null.
            String value = PreferencesUtil.getString(PREFIX_KV + key.toString(), "");
            responseData.setData(value);
        } else {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData remove(Object key) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Same validation as get, and the same prefix so it removes what set stored.
        if (key instanceof String && !TextUtils.isEmpty(key.toString())) {
            PreferencesUtil.remove(PREFIX_KV + key.toString());
        } else {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @Override
    public String getName() {
        return "plugin.kv";
    }

}
