/*
 * Stand-in for Tencent TVS (DingDang)'s skill service (TSKM), a service that can't be had here: a
 * plain stand-in. The "get_bind_state" request answers whether the device (product id and serial
 * number) is bound under the current QQ sign-in: error code "0" when it is, "-1" when it is not.
 */
package com.tencent.ai.tvs.tskm;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSCallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class TVSTSKM {

    public static final int ERROR_UNKNOWN_INTENT = -3;

    public static void requestTSKMUniAccess(String productId, String dsn, String accountInfo, String domain,
                                            String intent, String json, TVSCallback1<String> callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!"get_bind_state".equals(intent)) {
            handler.post(() -> callback.onError(ERROR_UNKNOWN_INTENT));
            return;
        }
        boolean bound = LoginProxy.getInstance().isBound(productId, dsn);
        JSONObject answer = new JSONObject();
        try {
            JSONObject error = new JSONObject();
            error.put("code", bound ? "0" : "-1");
            error.put("message", bound ? "bound" : "not bound");
            answer.put("error", error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> callback.onSuccess(answer.toString()));
    }
}
