/*
 * Forwards a JavaScript request to skip QQ Music items to the module's delegate, then answers JS
 * with a default success response.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * js  params(key,count)
 */
internal class QqMusicSkipAction(private val bridgeModule: BridgeModuleCustom) : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The qq music skip is called.")
        val key = event.params.optString("key")
        val count = event.params.optInt("count")
        // optString and optInt return an empty string and 0 for missing keys, so absent values are
        // also rejected.
        if (key.isEmpty() || count <= 0) {
            bridge.nativeToJS(event.toResponse().errorInvalidateParam()!!.toEventString())
            return
        }
        bridgeModule.delegate.qqMusicSkip(key, count)
        bridge.nativeToJS(event.toResponse().successDefault()!!.toEventString())
    }
}
