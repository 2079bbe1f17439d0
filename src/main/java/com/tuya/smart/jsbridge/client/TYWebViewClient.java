/*
 * Manages each page load in the hybrid container: at page start it hides the web view behind a
 * loading indicator and exposes or withdraws the JavaScript components. When the page finishes it
 * updates the title, the stored URL and the close icon, and shows either the error page or the web
 * view. A load error sets the shared error bit read by the chrome client and records, in a field,
 * whether the error page should be shown. URL overrides are delegated to the URL component.
 */
package com.tuya.smart.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.Constants;
import com.syteno.stencil.app.GlobalConfig;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class TYWebViewClient extends WebViewClient {
    private HybridContext mContext;

    public TYWebViewClient(HybridContext context) {
        super();
        mContext = context;
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading UI is skipped only when the previous load failed and this start
                    // comes from going back; in every other case the page is hidden and the loader
                    // shown.
                    if (!mIsHide || !mContext.getContainerInstance().getBitSetMask().get(ContainerInstance.BIT_GO_BACK_MASK)) {
                        mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_invisiable_action, null);
                        mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
                    }
                    // Both the go-back bit and the error flag are consumed here, so each applies
                    // to a single page start.
                    mContext.getContainerInstance().getBitSetMask().clear(ContainerInstance.BIT_GO_BACK_MASK);
                    mIsHide = false;
                }
            });
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // These three interface names are removed at every page start, before the components
            // are re-added.
            mContext.getContainerInstance().removeJavascriptInterface("searchBoxJavaBridge_");
            mContext.getContainerInstance().removeJavascriptInterface("accessibility");
            mContext.getContainerInstance().removeJavascriptInterface("accessibilityTraversal");

            // Because && binds tighter than ||, this reads DEBUG || (whitelisted host && https): a
            // debug build exposes components on any page, otherwise only on an https URL whose
            // host is in the whitelist.
            if (GlobalConfig.DEBUG || Constants.containsWhiteList(host) && "https".equals(uri.getScheme())) {
                for (Map.Entry<String, JSComponent> component : mContext.getJSComponentManager().getAllComponent().entrySet()) {
                    mContext.getContainerInstance().addJavaScriptObject(component.getValue());
                }
            } else {
                // Components are removed by their map key; the cast requires the view to be a
                // DWebView.
                for (Map.Entry<String, JSComponent> component : mContext.getJSComponentManager().getAllComponent().entrySet()) {
                    ((DWebView) view).removeJavascriptObject(component.getKey());
                }
            }
        }

    }

    /**
     * True when the last load error was for a URL starting with "http", which also covers https.
     * It is set in onReceivedError, read when the page finishes and cleared at the next page
     * start, each time on the UI thread.
     */
    private boolean mIsHide;

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After an error the page title is replaced with an empty string, so the
                    // failed page's title is not shown.
                    String title = mIsHide ? "" : view.getTitle();
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_rest_title_by_page_action, title);
                    mContext.getComponentManager().doAction(R.id.url_component, R.id.url_update_old_url_action, url);
                    // The close icon is shown only when the back-forward list holds more than one
                    // entry, that is, when there is something to go back past.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, view.copyBackForwardList().getSize() > 1);
                    if (mIsHide) {
                        mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
                        mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_hide_action, null);
                    } else {
                        // On success the error page is hidden and the web view shown after a 100
                        // ms delay instead of immediately.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_hide_action, null);
                                mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_shwow_action, null);
                            }
                        }, 100);

                    }
                }
            });

        }


    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        if (mContext != null) {
            // Set right away on the callback thread, so the chrome client can see it before the
            // UI-thread work below runs.
            mContext.getContainerInstance().getBitSetMask().set(ContainerInstance.BIT_ERROR_CHROME_CLIENT_TILE_MASK);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    // Errors for URLs that do not start with "http", or with no URL, leave the
                    // flag false, so onPageFinished shows the page normally.
                    mIsHide = failingUrl != null && failingUrl.startsWith("http");
                }
            });
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mContext != null) {
            // The URL component decides the override; its action must return a Boolean, because
            // the result is cast and unboxed.
            return (Boolean) mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url);
        } else {
            return false;
        }
    }

}
