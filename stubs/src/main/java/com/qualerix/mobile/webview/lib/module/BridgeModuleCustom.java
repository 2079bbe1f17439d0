/*
 * Stand-in for the speaker vendor's web SDK (not to be had): the bridge module of
 * the app's own calls, handed to the screen's delegate.
 */
package com.qualerix.mobile.webview.lib.module;

public class BridgeModuleCustom {

    public interface Delegate {
        /** Skips the QQ Music page's item under the key that many times. */
        void qqMusicSkip(String key, int count);
    }

    private final Delegate delegate;

    public BridgeModuleCustom(Delegate delegate) {
        this.delegate = delegate;
    }

    public Delegate getDelegate() {
        return delegate;
    }
}
