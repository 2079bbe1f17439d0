package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.syteno.stencil.R;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * A screen that shows the page of the "Uri" extra in a hybrid web view under a toolbar titled by
 * the "Title" extra (then by the page's title). File access stays off unless a subclass's checkAction allows it. The page is
 * loaded once the subclass's onCreate has run, so the plugins it registers are in place.
 */
public class BrowserActivity extends BaseActivity {

    protected BrowserHybridWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stencil_activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mWebView = findViewById(R.id.browser_web_view);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                onTitleChanged(title);
            }
        });
        setTitle(getIntent().getStringExtra("Title"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkAction();
        String url = getIntent().getStringExtra("Uri");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /** Settings a subclass applies to the web view before the page loads; true when it applied some. */
    protected boolean checkAction() {
        return false;
    }

    /** The page's own title, which becomes the screen's. */
    public void onTitleChanged(String title) {
        setTitle(title);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void showToolBarView() {
        setViewVisible(mToolBar);
    }

    public void showLoading(int resId) {
        ProgressUtils.showLoadViewInPage(this);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }
}
