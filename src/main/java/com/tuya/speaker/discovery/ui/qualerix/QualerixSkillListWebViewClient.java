/*
 * Tracks main-frame load failures and, when a page finishes, shows either the web view or the
 * error view inside refreshLayout. isError is cleared in onPageStarted, set by onReceivedError,
 * and read in onPageFinished, so the order start, error, finish decides which view appears. Pages
 * whose URL contains "login" are sent back to the default page as they start, and SSL errors
 * cancel the load.
 */
package com.tuya.speaker.discovery.ui.qualerix;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QualerixSkillListWebViewClient extends WebViewClient {
    private static final String TAG = "QualerixDiscoveryList";
    /**
     * Set by a main-frame load error, cleared when a page starts, read when it finishes.
     */
    boolean isError = false;
    final QualerixSkillListFragment fragment;

    QualerixSkillListWebViewClient(QualerixSkillListFragment qualerixSkillListFragment) {
        fragment = qualerixSkillListFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Log.d(TAG, "onPageFinished() called with: view = [" + webView + "], url = [" + url + "]");
        // A detached fragment has no views to update.
        if(fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> {
            fragment.refreshLayout.setRefreshing(false);
            if(isError) {
                fragment.refreshLayout.removeView(fragment.nestedSDKWebView);
                // The indexOfChild check keeps the same view from being added twice, since addView
                // fails for a child that already has a parent.
                if(fragment.refreshLayout.indexOfChild(fragment.errorView) < 0) {
                    fragment.refreshLayout.addView(fragment.errorView);
                }
            } else {
                fragment.refreshLayout.removeView(fragment.errorView);
                if(fragment.refreshLayout.indexOfChild(fragment.nestedSDKWebView) < 0) {
                    fragment.refreshLayout.addView(fragment.nestedSDKWebView);
                }
            }
            // Nested scrolling is on only at the exact default URL. Any other page, such as one
            // reached by tapping a skill, turns it off.
            fragment.refreshLayout.setNestedScrollingEnabled(TextUtils.equals(url, fragment.defaultUrl));
        });
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Log.d(TAG, "onPageStarted() called with: view = [" + webView + "], url = [" + url + "], favicon = [" + bitmap + "]");
        isError = false;
        // This is a substring match anywhere in the URL, so any URL containing "login" is replaced
        // by the start page.
        if (url.contains("login")) {
            fragment.nestedSDKWebView.loadUrl(fragment.defaultUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed subresources such as images or scripts do not set isError, so they never bring up
        // the error view.
        if (request.isForMainFrame()) {
            isError = true;
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling aborts the request on any certificate error, with no prompt.
        sslErrorHandler.cancel();
    }
}
