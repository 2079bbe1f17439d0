/*
 * Drives the view layer of one hybrid web page. A Builder collects the web view, toolbar, error
 * view, menu item, URL and display flags, and the built instance reads them back from that Builder
 * on every call, so setters applied after build still take effect. Builder.setUrl takes toolbar
 * visibility, title and color overrides from the URL query, and setupViews applies them to the
 * toolbar. Loads go through loadUrlWithHeader, which sets cookies and sends headers only for
 * whitelisted hosts or debug builds. As a LifecycleEventListener it passes resume, pause and
 * destroy on to the web view.
 */
package com.tuya.smart.jsbridge.runtime;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.SecuritySharePreferencesUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

public class ContainerInstance implements LifecycleEventListener {

    /**
     * Bit indices into the BitSet returned by getBitSetMask; the mask starts with every bit
     * cleared.
     */
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;
    public static final int BIT_GO_BACK_MASK = 1;
    private Builder mBuilder;
    /**
     * Sent as the Referer header on each load that has a header map; it stays empty until
     * setOldUrl is called.
     */
    private String mOldUrl = "";
    private BitSet mBitSetMask = new BitSet();

    public ContainerInstance(Builder builder, String title, String url) {
        this.mBuilder = builder;
    }

    @Override
    public void onHostResume() {
        mBuilder.getWebView().onResume();
    }

    @Override
    public void onHostStop() {
    }

    @Override
    public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    public void setOldUrl(String oldUrl) {
        this.mOldUrl = oldUrl;
    }

    @Override
    public void onHostDestroy() {
        // After destroy the web view must not be loaded again, so no load method may run after
        // this callback.
        mBuilder.getWebView().destroy();
    }

    /**
     * Loads the Builder's URL, which setUrl has already replaced with "about:blank" if it was
     * empty or rejected by CommonUtil.checkUrl.
     */
    public void webViewLoad(Map<String, String> header) {
        loadUrlWithHeader(mBuilder.getUrl(), header);
    }

    public String getUrl() {
        return mBuilder.getUrl();
    }

    /**
     * 注入 token
     *
     * @param url
     * @param header
     */
    public void loadUrlWithHeader(String url, Map<String, String> header) {
        // Trust is checked twice: isTrustHost looks at the URL being loaded and decides whether
        // headers go out, while cookies also need the Builder's own URL host to pass, because
        // setCookie writes to that host and not to `url`.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        boolean isTrustHost = GlobalConfig.DEBUG || Constants.containsWhiteList(Uri.parse(url).getHost());
        // Cookies are set only when the builder's url host passes the same check as well.
        boolean isTrustCookieHost = isTrustHost && !TextUtils.isEmpty(mBuilder.getUrl())
                && (GlobalConfig.DEBUG || Constants.containsWhiteList(Uri.parse(mBuilder.getUrl()).getHost()));
        // Region and phone country code come from the logged-in user; with no user, these cookies
        // are skipped but the token cookie below may still be set.
        if (user != null && isTrustCookieHost) {
            setCookie("tuya-area-code=" + user.getDomain().getRegionCode());
            setCookie("countryCode=" + user.getPhoneCode());
        }
        // If the header map has no "tuya-token" entry, the cookie is written as "tuya-token=null".
        if (header != null && isTrustCookieHost) {
            setCookie("tuya-token=" + header.get("tuya-token"));
        }
        // The header map passed in is changed in place, even when the host is untrusted and the
        // map is then not sent.
        if (header != null) {
            header.put("Referer", mOldUrl);
            header.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        }
        // An untrusted host is loaded with null headers, so the token and extra-info headers never
        // reach it.
        mBuilder.getWebView().loadUrl(url, isTrustHost ? header : null);
    }


    /**
     * Needs the toolbar to be set, and a URL title or colour from setUrl wins over the intent
     * values, because of the Builder getters.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }
        if (mBuilder.isEnableLeftArea()) {
            mBuilder.getToolBar().setNavigationIcon(R.drawable.tysmart_back);
        }
        setTitle(mBuilder.getTitle());
        setTitleBgColor(mBuilder.getToolBarColor());
    }

    /**
     * Cookies are always written to the host of the Builder's URL; an empty URL, an empty value or
     * a URL that java.net.URL cannot parse writes nothing.
     */
    private void setCookie(String cookieValue) {
        if (TextUtils.isEmpty(mBuilder.getUrl()) || TextUtils.isEmpty(cookieValue)) {
            return;
        }
        URL url = null;
        try {
            url = new URL(mBuilder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return;
        }
        String domain = url.getHost();
        CookieManager.getInstance().setCookie(domain, cookieValue);
    }

    /**
     * A null title leaves the current title as it is. A toolbar layout with a TextView of id
     * hy_toolbar_title gets the text there; otherwise Toolbar's built-in title is used.
     */
    public void setTitle(String title) {
        if (title != null) {
            TextView titleView = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
            if (titleView != null) {
                titleView.setText(title);
            } else {
                mBuilder.getToolBar().setTitle(title);
            }
        }
    }

    public void setTitleBgColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Color.parseColor throws for text it cannot read, such as "red1" or "#12345"; the
        // exception is swallowed and the toolbar keeps its old colour, while "#FF8800" is applied.
        try {
            int bgColor = Color.parseColor(color);
            mBuilder.getToolBar().setBackgroundColor(bgColor);
        } catch (Exception e) {

        }
    }


    /**
     * A title sent by the page replaces the toolbar title only when the Builder allows it, which
     * excludes any page that has a title from the intent.
     */
    public void resetTileByPage(String title) {
        if (mBuilder.enableResetTitleByPage()) {
            setTitle(title);
        }
    }

    /**
     * With no URL interceptor set, every URL is reported as not handled (false).
     */
    public boolean routeExecute(String url) {
        return null != mBuilder.getInterceptor() ? mBuilder.getInterceptor().routeExecute(url) : false;
    }

    /**
     * The menu item is left alone if the page has no right menu or the text is null. Visibility
     * also sets enabled, so a hidden item can't be clicked, and a null listener keeps any listener
     * set before.
     */
    public void updateOptionMenu(boolean visibility, String txt, Toolbar.OnMenuItemClickListener listener) {
        if (!mBuilder.isNeedRightMenu() || txt == null) {
            return;
        }
        SpannableString menuItem = new SpannableString(txt);
        // Opaque black is applied across the whole text so the label colour doesn't depend on the
        // toolbar theme.
        ForegroundColorSpan span = new ForegroundColorSpan(0xFF000000);
        menuItem.setSpan(span, 0, txt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.getRightBtn().setTitle(menuItem);
        mBuilder.getRightBtn().setVisible(visibility);
        mBuilder.getRightBtn().setEnabled(visibility);
        if (listener != null) {
            mBuilder.getToolBar().setOnMenuItemClickListener(listener);
        }
    }

    public void showToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载内容，支持是否需要登陆
     */
    public void loadContent(HybridContext context) {
        // Pages that need login are loaded through TokenLoader; the others get fresh request
        // headers and are loaded by dispatching the webview component's load-header action through
        // the native component manager.
        if (mBuilder.isNeedLogin()) {
            TokenLoader tokenLoader = new TokenLoader();
            tokenLoader.loadPageWithToken(context);
        } else {
            Map<String, String> header = RequestHeaderUtil.generateHeader();
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action,
                    header);
        }
    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.GONE);
        }
    }

    public View getCloseIcon() {
        return mBuilder.getCloseIcon();
    }

    public void loadUrl(String url) {
        loadUrlWithHeader(url, RequestHeaderUtil.generateHeader());
    }

    /**
     * Moves pageCount entries through history (negative is back) only if the target is in range.
     * Example: current index 2 in a list of size 4; pageCount -3 gives target -1 and returns
     * false, while pageCount 1 gives target 3 (< 4) and navigates.
     */
    public boolean goToPage(int pageCount) {
        //取得历史记录
        WebBackForwardList webBackForwardList = mBuilder.getWebView().copyBackForwardList();
        if (webBackForwardList == null) {
            return false;
        }
        //取得当前页位置
        int currentIndex = webBackForwardList.getCurrentIndex();
        // -1 means the history is empty.
        if (currentIndex == -1) {
            return false;
        }
        int targetIndex = currentIndex + pageCount;
        if (targetIndex <= -1 || targetIndex >= webBackForwardList.getSize()) {
            return false;
        }
        mBuilder.getWebView().goBackOrForward(pageCount);
        return true;
    }

    public boolean canGoBack() {
        return mBuilder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    public void showErrorPageWithReloadUrl(final String url, final HybridContext context) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(Color.parseColor("#F7F7F7"));
        mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        // The reload listener keeps `url` and `context`, so a retry goes to the page that failed
        // and not to the Builder's URL.
        mBuilder.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                mBuilder.getErrorView().setBackgroundColor(Color.WHITE);
                SecuritySharePreferencesUtil preferencesUtil = new SecuritySharePreferencesUtil(MicroContext.getApplication(), "h5_container");
                // The grouping is (stored token not empty AND still valid) OR login not needed; in
                // that case the page is reloaded directly with fresh headers, and otherwise a new
                // token is fetched through TokenLoader first.
                if (!"".equals(preferencesUtil.getStringValue("web_token_key", "")) && TokenUtil.checkTokenValidated(preferencesUtil)
                        || !mBuilder.isNeedLogin()) {
                    loadUrl(url);
                } else {
                    TokenLoader tokenLoader = new TokenLoader();
                    tokenLoader.loadPageWithToken(context);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    public void addJavaScriptObject(JSComponent jsComponent) {
        // Registered under the component's own name; DWebView.removeJavascriptObject needs that
        // same name.
        mBuilder.getWebView().addJavascriptObject(jsComponent, jsComponent.getName());
    }

    /**
     * Empty names are ignored, and any exception thrown by the web view during removal is
     * swallowed.
     */
    public void removeJavascriptInterface(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            mBuilder.getWebView().removeJavascriptInterface(name);
        } catch (Exception e) {
        }
    }

    public BitSet getBitSetMask() {
        return mBitSetMask;
    }

    public boolean isEnablePageLoading() {
        return mBuilder.isEnablePageLoading();
    }

    /**
     * Holds every view and flag the ContainerInstance uses; the instance keeps a reference to this
     * Builder and does not copy it, so the views must be set before any method that reads them.
     */
    public static class Builder {
        private URLInterceptor mInterceptor;
        private TuyaWebview mWebView;
        private WebErrorView mErrorView;
        private View mCloseIcon;
        /**
         * 从Intent中得到的title
         */
        private String mTitleByIntent;
        /**
         * 从Url中得到的title
         */
        private String mTitleByUrl;
        /**
         * Raw colour text from the _ty_navColor query parameter; it is only parsed later, in
         * setTitleBgColor.
         */
        private String mToolBarColorByUrl;

        private boolean mEnableLeftArea;
        private boolean mEnablePageLoading;
        /**
         * Boxed so that null means the URL gave no _ty_hideNav value, which lets the intent flag
         * decide.
         */
        private Boolean mNeedHideToolBarByUrl;
        private boolean mNeedToolBarByIntent;
        private boolean mNeedRightMenu;

        private String mUrl;
        private Toolbar mToolBar;
        private MenuItem mRightBtn;
        private boolean mEnableResetTitleByPage;
        private boolean mNeedLogin;

        public Builder setWebView(TuyaWebview webView) {
            this.mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView webErrorView) {
            this.mErrorView = webErrorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            this.mToolBar = toolBar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean isNeedRightMenu) {
            this.mNeedRightMenu = isNeedRightMenu;
            return this;
        }

        public Builder setIsNeedToolBar(boolean isNeedToolbar) {
            this.mNeedToolBarByIntent = isNeedToolbar;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enableResetTitleByPage) {
            this.mEnableResetTitleByPage = enableResetTitleByPage;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            this.mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String title) {
            this.mTitleByIntent = title;
            return this;
        }

        public Builder setOptionMenu(MenuItem menu) {
            this.mRightBtn = menu;
            return this;
        }

        public Builder setCloseIcon(View view) {
            this.mCloseIcon = view;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean isEnableLeftArea) {
            this.mEnableLeftArea = isEnableLeftArea;
            return this;
        }

        public Builder enablePageLoading(boolean isEnablePageLoading) {
            this.mEnablePageLoading = isEnablePageLoading;
            return this;
        }

        /**
         * Query parameters are read only from a URL that passes the check. A field that a
         * parameter would set is not cleared when that parameter is missing, so values from an
         * earlier setUrl call stay.
         */
        public Builder setUrl(String url) {
            this.mUrl = url;
            if (TextUtils.isEmpty(mUrl) || !CommonUtil.checkUrl(mUrl)) {
                this.mUrl = "about:blank";
            } else {
                try {
                    Uri mUri = Uri.parse(url);
                    // 是否隐藏导航栏
                    String hideNav = mUri.getQueryParameter("_ty_hideNav");
                    if (null != hideNav) {
                        // Boolean.valueOf is true only for "true" in any letter case, so
                        // "_ty_hideNav=1" gives false and shows the toolbar.
                        this.mNeedHideToolBarByUrl = Boolean.valueOf(hideNav);
                    }
                    // 导航栏标题
                    String title = mUri.getQueryParameter("_ty_navTitle");
                    if (null != title) {
                        this.mTitleByUrl = title;
                    }
                    String bgColor = mUri.getQueryParameter("_ty_navColor");
                    if (null != bgColor) {
                        this.mToolBarColorByUrl = bgColor;
                    }
                } catch (Exception e) {

                }
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        public boolean isNeedHideToolBar() {
            // The URL wins over the intent. Example: _ty_hideNav=false together with
            // setIsNeedToolBar(false) shows the toolbar; with no URL value,
            // setIsNeedToolBar(false) hides it.
            return mNeedHideToolBarByUrl != null ? mNeedHideToolBarByUrl : !mNeedToolBarByIntent;
        }

        public String getToolBarColor() {
            return this.mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        public boolean enableResetTitleByPage() {
            // Only an intent title blocks page titles; a title from _ty_navTitle can still be
            // replaced by the page.
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        public String getTitle() {
            // A _ty_navTitle value beats the intent title, even when it is empty.
            return mTitleByUrl != null ? mTitleByUrl : mTitleByIntent;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }

        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public MenuItem getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }

        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        public Builder isLogin(boolean mNeedLogin) {
            this.mNeedLogin = mNeedLogin;
            return this;
        }

        public ContainerInstance build() {
            return new ContainerInstance(this, getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }
    }
}
