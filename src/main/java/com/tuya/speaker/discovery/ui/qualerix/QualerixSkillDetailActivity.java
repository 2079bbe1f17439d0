/*
 * Shows a skill store web page in an SDK web view, with a toolbar whose title follows the page.
 * onCreate reads the URL and title extras, falls back to defaults, and checks the user session. It
 * then sets up the app bar, the bridge delegate and the web clients, in that order, and loads the
 * URL last. initAppBar must run first because the bridge's setTitle writes to tvTitle. The
 * WebViewClient injects a script that hides elements of class developer, sends pages whose URL
 * contains login back to the default URL, and shows JavaScript alerts, prompts and confirms as
 * native dialogs.
 */
package com.tuya.speaker.discovery.ui.qualerix;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.qualerix.mobile.sdk.webkit.SDKWebChromeClient;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.discovery.R;
import com.tuya.speaker.discovery.webkit.NestedSDKWebView;

public class QualerixSkillDetailActivity extends ParentActivity {

    private static final String TAG = "QualerixDiscoveryDetail";
    public static final String WEBVIEW_TITLE = "WEBVIEW_TITLE";
    public static final String WEBVIEW_URL = "WEBVIEW_URL";
    private NestedSDKWebView nestedSDKWebView;
    /**
     * Used when no URL extra is given, and loaded instead of any URL that contains login.
     */
    private String defaultUrl = "https://skill.qualerix.com/storev2/#/?header=0&newview=1";
    private String mUrl;
    private String mTitle;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity_qualerix_detail);
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra(WEBVIEW_URL);
            mTitle = getIntent().getStringExtra(WEBVIEW_TITLE);
            // A missing or empty title falls back to the string resource, and a missing or empty
            // URL falls back to defaultUrl.
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = getString(R.string.discovery_detail_title);
            }
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = defaultUrl;
            }
        }
        TuyaSpeakerSDK.getService().account.checkUserSession();
        initAppBar();
        initWebView();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base onDestroy; it is assigned in onCreate through
        // initWebView.
        nestedSDKWebView.destroy();
    }

    private void initAppBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_top_view);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(mTitle);
        setSupportActionBar(toolbar);
        // The toolbar's back arrow does the same thing as the system back button.
        toolbar.setNavigationOnClickListener(view -> {
            QualerixSkillDetailActivity.this.onBackPressed();
        });
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_dark));
    }

    private void initWebView() {
        nestedSDKWebView = findViewById(R.id.webkit_webview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        nestedSDKWebView.setLayoutParams(layoutParams);
        // Callbacks from the page's bridge: only setTitle changes the UI, and the others just log
        // their arguments.
        nestedSDKWebView.setDelegate(new BridgeModuleViewDelegate() {
            @Override
            public void showToast(@NonNull String msg) {
                Log.d(TAG, "showToast() called with: message = [" + msg + "]");
            }

            @Override
            public void showBridgeLoading() {
                Log.d(TAG, "showBridgeLoading() called");
            }

            @Override
            public void hideLoading() {
                Log.d(TAG, "hideLoading() called");
            }

            @Override
            public void setTitle(@NonNull String title) {
                // setWebTitle moves the update onto the UI thread, so this works from whatever
                // thread the bridge calls it on.
                QualerixSkillDetailActivity.this.setWebTitle(title);
            }

            @Override
            public void setTitleBarStyle(@NonNull String style) {
                Log.d(TAG, "setTitleBarStyle() called with: s = [" + style + "]");
            }

            @Override
            public void setTitleBarRights(@NonNull TitleBarButton[] titleBarButtons) {
                Log.d(TAG, "setTitleBarRights() called with: titleBarButtons = [" + titleBarButtons + "]");
            }

            @Override
            public void setTitleBarRightDotState(boolean enable) {
                Log.d(TAG, "setTitleBarRightDotState() called with: b = [" + enable + "]");
            }

            @Override
            public void titleBarVisibility(boolean enable) {
                Log.d(TAG, "titleBarVisibility() called with: b = [" + enable + "]");
            }

            @Override
            public void errorView(boolean enable, String msg) {
                Log.d(TAG, "errorView() called with: b = [" + enable + "], s = [" + msg + "]");
            }
        });
    }

    private void setWebTitle(final String title) {
        // runOnUiThread runs at once when already on the main thread, and otherwise queues the
        // update there.
        this.runOnUiThread(() -> tvTitle.setText(title));
    }

    private void initView() {
        // The chrome client is built on the view's bridge, so it has to be set after initWebView
        // has found the view.
        nestedSDKWebView.setWebChromeClient(new SDKWebChromeClient(nestedSDKWebView.getWebBridge()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return QualerixSkillDetailActivity.this.onJsDialog(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Alerts, prompts and confirms all go to onJsDialog. JsPromptResult extends
                // JsResult, so a prompt is answered only with confirm or cancel and returns no
                // typed text.
                return QualerixSkillDetailActivity.this.onJsDialog(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return QualerixSkillDetailActivity.this.onJsDialog(view, url, message, result);
            }
        });
        nestedSDKWebView.setWebViewClient(new WebViewClient() {

            boolean isError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                // On detail pages the script runs 100 ms later, posted to the main looper, so it
                // runs after this callback has returned.
                if (url.contains("storev2/#/detail")) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        jsInjection(view);

                    }, 100);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.i(TAG, "onLoadResource: url - " + url);
                // Every loaded resource whose URL contains .do runs the hiding script again, so
                // matching elements that exist at that moment are hidden too.
                if (url.contains(".do")) {
                    jsInjection(view);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted() called with: view = [" + view + "], url = [" + url + "], favicon = [" + favicon + "]");
                isError = false;
                // Any URL that contains login is replaced by the default URL. The default URL has
                // no login in it, so this does not repeat.
                if (url.contains("login")) {
                    nestedSDKWebView.loadUrl(defaultUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

            private void jsInjection(final WebView view) {
                // The first load defines startHide, which sets display none on every element of
                // class developer; the second load calls it. The order matters, because calling it
                // before it is defined does nothing.
                view.loadUrl("javascript:function startHide() {var x = document.getElementsByClassName('developer');var i;for(i = 0;i< x.length; i++){x[i].style.display='none'; }}");
                view.loadUrl("javascript:startHide();");
                Log.e(TAG, "onPageFinished: 注入css");
            }
        });
        // Loaded last, so the delegate and both clients are in place before the first page
        // callback.
        nestedSDKWebView.loadUrl(mUrl);

    }

    /**
     * Shared handler for alert, confirm and prompt. It shows a tip dialog with the page's message:
     * Confirm calls result.confirm, while Cancel or cancelling the dialog calls result.cancel, so
     * the page's script gets an answer on each of these paths.
     */
    private boolean onJsDialog(final WebView view, String url, String message, JsResult result) {
        // The dialog is built on the UI thread, and the JS call waits until a button is pressed
        // or the dialog is cancelled.
        this.runOnUiThread(() -> new AlertDialog.Builder(QualerixSkillDetailActivity.this)
                .setTitle(R.string.tip)
                .setOnCancelListener(dialog -> result.cancel())
                .setMessage(message)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    result.cancel();
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    result.confirm();
                    dialog.dismiss();
                })
                .show()
        );
        // 返回 true 表示对话框由本页自行处理
        return true;
    }
}
