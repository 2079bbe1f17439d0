/*
 * Stand-in for the speaker vendor's web SDK (not to be had): the phone's Wi-Fi
 * name, handed back to the page that asked.
 */
package com.qualerix.mobile.webview.lib.module;

import com.ilifesmart.ha.webapp.scorpio.LSNStub;
import com.qualerix.mobile.webview.lib.RKWebBridge;
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent;

public class SsidCallback implements LSNStub.Callback {

    private final RKWebBridge bridge;
    private final RKWebBridgeEvent event;

    public SsidCallback(RKWebBridge bridge, RKWebBridgeEvent event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override
    public void onResult(String ssid) {
        if (ssid == null) {
            bridge.nativeToJS(event.toResponse().error("ERROR_NO_WIFI", "The phone is on no Wi-Fi network").toEventString());
        } else {
            bridge.nativeToJS(event.toResponse().success(ssid).toEventString());
        }
    }
}
