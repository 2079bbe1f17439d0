/*
 * Shows one web page in a SafeWebView, taking the address, title and toolbar choice from the
 * launching Intent. onCreate checks the extras. initView then sets up the toolbar, configures the
 * web view, attaches its clients and loads the page, so mWebView exists before onResume or onPause
 * use it. Those two lifecycle methods forward to the web view so its content and timers follow the
 * activity.
 */
package com.tuya.speaker.user.browser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tuya.speaker.common.base.ParentActivity;
import com.tuya.speaker.common.widget.browser.SafeWebChromeClient;
import com.tuya.speaker.common.widget.browser.SafeWebView;
import com.tuya.speaker.common.widget.browser.SafeWebViewClient;
import com.tuya.speaker.common.widget.browser.WebViewManager;
import com.tuya.speaker.user.R;

public class BrowserActivity extends ParentActivity {

    /**
     * Intent extra keys; launchers must use these exact strings.
     */
    public static final String EXTRA_HAS_TOOLBAR = "toolbar";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_URI = "Uri";
    private static final String TAG = "BrowserActivity";
    private SafeWebView mWebView;
    private String mUrl;
    private String mTitle;
    private boolean hasToolbar;

    @Override
    protected boolean needCheckLogin() {
        // The page opens without a signed-in user.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usercenter_activity_browser);

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URI);
        // An empty address or one whose scheme is not http or https is replaced by a blank page.
        // For example, a file: or javascript: address never reaches loadUrl.
        if (TextUtils.isEmpty(url) || !BrowserUtils.checkUrl(url)) {
            url = "about:blank";
        }

        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mUrl = url;
        // The toolbar is shown unless the caller explicitly passes false.
        hasToolbar = intent.getBooleanExtra(EXTRA_HAS_TOOLBAR, true);

        initView();
    }

    private void initView() {
        mWebView = findViewById(R.id.safe_web_view);

        Toolbar toolbar = findViewById(R.id.toolBar);

        if (hasToolbar) {
            toolbar.setVisibility(View.VISIBLE);
            TextView toolTitle = findViewById(R.id.detailTitle);
            toolTitle.setText(mTitle);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_back_dark);
            toolbar.setNavigationIcon(icon);
        } else {
            toolbar.setVisibility(View.GONE);
        }


        // Settings and clients are applied before loadUrl so they already hold for the first page.
        WebViewManager.initWebView(mWebView);
        initListener();
        mWebView.loadUrl(mUrl);
    }

    private void initListener() {
        mWebView.setWebViewClient(new SafeWebViewClient());
        mWebView.setWebChromeClient(new SafeWebChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();

        mWebView.onResume();
        // resumeTimers and pauseTimers act on all web views in the process, not only this one.
        mWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mWebView.onPause();
        mWebView.pauseTimers();
    }
}
