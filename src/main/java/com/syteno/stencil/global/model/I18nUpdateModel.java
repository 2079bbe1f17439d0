/*
 * Requests a product's panel translations from the m.panel.i18n.get API in a session. It writes
 * the returned JSON as UTF-8 to the file named from productId and i18nTime, then calls the
 * listener's onSuccess. A failed write is reported through the same onFailure path as a failed
 * request. After onDestroy the listener is no longer called and the Business object is destroyed.
 */
package com.syteno.stencil.global.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a product's panel translations and keeps them in the file that the panel reads.
 */
public class I18nUpdateModel {

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String message);
    }

    private final Business mBusiness = new Business();
    private I18nUpdateListener mListener;
    /**
     * Set by onDestroy and checked before each listener call, so a reply arriving after
     * destruction reaches no one.
     */
    private boolean mDestroyed;

    public I18nUpdateModel(Context context) {
    }

    public void setListener(I18nUpdateListener listener) {
        mListener = listener;
    }

    public void update(final String productId, final long i18nTime) {
        ApiParams params = new ApiParams("m.panel.i18n.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        mBusiness.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                try {
                    File file = new File(TYRCTFileUtil.getI18nFileName(productId, i18nTime));
                    // Creates any missing parent directories; the stream then overwrites earlier
                    // content for the same product and time.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(result.toJSONString().getBytes(StandardCharsets.UTF_8));
                    }
                    if (!mDestroyed && mListener != null) {
                        mListener.onSuccess();
                    }
                } catch (IOException e) {
                    // A write failure is reported with the error code and message of the response
                    // that did arrive.
                    onFailure(response, result, apiName);
                }
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                if (!mDestroyed && mListener != null) {
                    mListener.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }

    public void onDestroy() {
        mDestroyed = true;
        mBusiness.onDestroy();
    }
}
