/*
 * Handles a proxy request from JavaScript. It checks for a namespace and a params object, then
 * checks that a user session exists. It then posts both values to the home-base app-proxy endpoint
 * with the user's token, and ProxyRequestCallback receives the reply on the UI thread.
 */
package com.qualerix.mobile.webview.lib.module

import android.text.TextUtils
import com.qualerix.mobile.lib.base.http.HttpRequest
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.env.RKEnvManager
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal object ProxyRequestAction : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("BridgeModuleHomeBase proxyRequest is called.")
        val namespace = event.params.optString("namespace", "")
        val params = event.params.optJSONObject("params")
        // An empty namespace or a missing params object answers JS with ERROR_INVALID_PARAMS and
        // sends no request.
        if (TextUtils.isEmpty(namespace) || params == null) {
            bridge.nativeToJS(event.toResponse().error(event.ERROR_INVALID_PARAMS, "Invalid params: 'params' not found")!!.toEventString())
            return
        }
        if (!RKAccountCenter.getInstance().isUserValid) {
            bridge.nativeToJS(event.toResponse().error("ERROR_INVALID_SESSION", "App is not logined by user")!!.toEventString())
            return
        }
        HttpRequest.post()
            .url(RKEnvManager.app().homebaseUrl + "/app-proxy")
            .header("Content-Type", "application/json")
            .header("Authorization", "USER_SESSION " + RKAccountCenter.getInstance().userToken)
            .body("namespace", namespace)
            .body("params", params.toString())
            .callbackOnUiThread()
            .build()
            .enqueue(String::class.java, ProxyRequestCallback(bridge, event))
    }
}
