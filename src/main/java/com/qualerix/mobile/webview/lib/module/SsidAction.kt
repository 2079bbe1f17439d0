/*
 * Asks LSNStub for the current SSID, passing the optional lsnobj object, and leaves the reply to
 * JS with SsidCallback.
 */
package com.qualerix.mobile.webview.lib.module

import com.ilifesmart.ha.webapp.scorpio.LSNStub
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal object SsidAction : (RKWebBridge, RKWebBridgeEvent) -> Unit {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("getSSID")
        LSNStub.getSSID(null, event.params.optJSONObject("lsnobj"), SsidCallback(bridge, event))
    }
}
