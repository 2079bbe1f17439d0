/*
 * Shows a web page of skills inside a pull-to-refresh layout. onViewCreated builds an error view
 * and a web view, then initWebView sizes both, attaches the bridge delegate and a chrome client
 * that turns JavaScript alerts, prompts and confirms into native dialogs, and adds the web view to
 * the layout. After that, initView installs the web view client and the refresh handler and starts
 * loading the start page. The delegate and the web view client read refreshLayout,
 * nestedSDKWebView, errorView and defaultUrl directly. onDestroyView detaches and destroys the web
 * view.
 */
package com.tuya.speaker.discovery.ui.qualerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualerix.mobile.sdk.webkit.SDKWebChromeClient;
import com.tuya.android.core.base.fragment.BaseFragment;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.speaker.common.widget.refresh.SwipeRefreshLayout;
import com.tuya.speaker.discovery.R;
import com.tuya.speaker.discovery.webkit.NestedSDKWebView;

public class QualerixSkillListFragment extends BaseFragment {
    private static final String TAG = "QualerixDiscoveryList";
    /**
     * This is the start page. It is also the fallback for empty or login URLs, and the only URL at
     * which nested scrolling is turned on.
     */
    String defaultUrl = "https://skill.qualerix.com/storev2/#/?header=0&newview=1";
    SwipeRefreshLayout refreshLayout;
    NestedSDKWebView nestedSDKWebView;
    /**
     * Shown in place of the web view when a main-frame load fails.
     */
    View errorView;

    public static QualerixSkillListFragment newInstance() {
        QualerixSkillListFragment discoveryQualerixListFragment = new QualerixSkillListFragment();
        Bundle bundle = new Bundle();
        // The bundle stays empty, and no arguments are read back.
        discoveryQualerixListFragment.setArguments(bundle);
        return discoveryQualerixListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discovery_fragment_qualerix_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with no parent so it is not attached. The web view client adds it to
        // refreshLayout only on error.
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_network_error, null);
        // The web view is created in code and added to refreshLayout by initWebView.
        nestedSDKWebView = new NestedSDKWebView(getActivity());
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Both calls depend on refreshLayout being found first. initWebView adds the web view
        // before initView starts the load.
        initWebView();
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is removed from the hierarchy before it is destroyed, so the layout does
        // not keep a destroyed view.
        refreshLayout.removeView(nestedSDKWebView);
        nestedSDKWebView.destroy();
    }

    private void initWebView() {
        // Both views share match-parent params, so whichever one is swapped in fills
        // refreshLayout.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(layoutParams);
        nestedSDKWebView.setLayoutParams(layoutParams);
        nestedSDKWebView.setDelegate(new QualerixSkillListDelegate(this));
        nestedSDKWebView.setWebChromeClient(new SDKWebChromeClient(nestedSDKWebView.getWebBridge()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // All three dialog kinds go through onJsDialog. A prompt's default value is
                // ignored, and the prompt is confirmed with no text.
                return onJsDialog(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsResult) {
                return onJsDialog(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return onJsDialog(webView, url, message, jsResult);
            }
        });
        refreshLayout.addView(nestedSDKWebView);
    }

    private void initView(View view) {
        nestedSDKWebView.setWebViewClient(new QualerixSkillListWebViewClient(this));
        refreshLayout.setOnRefreshListener(() -> {
            // Checks the account session before any reload.
            TuyaSpeakerSDK.getService().account.checkUserSession();
            // An empty URL, or one containing "login", loads defaultUrl. Any other page is simply
            // reloaded.
            if (TextUtils.isEmpty(nestedSDKWebView.getUrl())) {
                nestedSDKWebView.loadUrl(defaultUrl);
            } else if (nestedSDKWebView.getUrl().contains("login")) {
                nestedSDKWebView.loadUrl(defaultUrl);
            } else {
                nestedSDKWebView.reload();
            }
        });
        // Turns the spinner on 300 ms later. onPageFinished or hideLoading turns it off.
        refreshLayout.postDelayed(() -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }, 300);
        nestedSDKWebView.loadUrl(defaultUrl);
    }

    private boolean onJsDialog(WebView view, String url, String message, JsResult jsResult) {
        Activity activity = getActivity();
        // Returning false with no activity lets the WebView handle the dialog itself.
        if (activity == null) {
            return false;
        }
        // Each exit path resolves jsResult: cancel button, confirm button, or back/outside cancel.
        // The page's script waits on that result.
        activity.runOnUiThread(() -> {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.tip).setMessage(message)
                    .setNegativeButton(R.string.cancel,(dialog, which) -> {
                        jsResult.cancel();
                        dialog.dismiss();
                    }).setPositiveButton(R.string.confirm,(dialog, which) -> {
                        jsResult.confirm();
                        dialog.dismiss();
                    }).setOnCancelListener(dialog -> jsResult.cancel()).show();
        });
        // True tells the WebView the app is handling the dialog.
        return true;
    }
}
