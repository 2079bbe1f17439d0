/*
 * Hosts a web page in a TuyaWebview and limits both navigation and the JavaScript "nav" bridge to
 * hosts in a domain whitelist. It also serves the page's bridge requests for the title, the
 * toolbar, closing the screen and API calls. onCreate reads the target URL and title from the
 * intent, builds the web view and its clients, and sets up the toolbar; requestWhiteList then
 * decides when loadWebUrl runs. The whitelist is refreshed by a host-config request and cached in
 * shared preferences, and the web view clients check Constants.containsWhiteList on each page
 * start and navigation.
 */
package com.tuya.smart.jsbridge;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.api.NavigatorApi;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.jsbridge.utils.UrlFormator;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.utils.BrowserUrlInterceptor;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import wendu.dsbridge.CompletionHandler;

@Deprecated
public class BaseBrowserActivity extends BaseActivity implements IHyBridBrowserView {

    private static final String TAG = "BaseBrowserActivity";

    /**
     * Name of the shared-preferences file that caches the whitelist; DOMAIN_WHITE_LIST is both the
     * key inside it and the field read from the host-config reply.
     */
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";

    public final static String EXTRA_TOOLBAR = "Toolbar";
    public final static String EXTRA_LOGIN = "Login";
    public final static String EXTRA_TITLE = "Title";
    public final static String EXTRA_URI = "Uri";
    public final static String EXTRA_FROM_PANNEL = "from_pannel";

    public TuyaWebview mTuyaWebview;

    protected String mUrl;
    private String mTitle;
    private boolean needlogin;
    private Toolbar toolbar = null;
    private BrowserBusiness mBrowserBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuya_browser_ly);

        // init must run first because it sets mUrl, mTitle and mBrowserBusiness, which
        // initTitleBar and requestWhiteList read.
        init();
        initView();
        initTitleBar(getIntent());
        requestWhiteList();
    }

    public void addJavaScriptBridge() {
        // Called from onPageStarted only when the page's host passes the whitelist check.
        mTuyaWebview.addJavascriptObject(new NavigatorApi(this), "nav");
    }

    public void loadWebUrl() {
        if (mTuyaWebview == null) {
            return;
        }
        // Sends the app language as Accept-Language; mUrl is either the intent URL or about:blank,
        // as set by init.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", TyCommonUtil.getLang(this));
        mTuyaWebview.loadUrl(mUrl, extraHeaders);
    }

    /**
     * 请求域名白名单配置
     */
    protected void requestWhiteList() {
        // When updateWhiteList returns true, the page loads at once and loadUrl becomes false;
        // otherwise loading waits for the host-config reply, which loads it on success and on
        // failure alike.
        boolean isLoadUrl = true;
        boolean isOpenUpdate = updateWhiteList();
        if (isOpenUpdate) {
            loadWebUrl();
            isLoadUrl = false;
        }
        final boolean loadUrl = isLoadUrl;
        mBrowserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (loadUrl) {
                    loadWebUrl();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // Only a non-empty DOMAIN_WHITE_LIST value is used; the preference is written when
                // absent or different, and then updateWhiteList runs again with the stored value.
                if (jsonObject.containsKey(DOMAIN_WHITE_LIST)) {
                    String whiteList = jsonObject.getString(DOMAIN_WHITE_LIST);
                    if (!TextUtils.isEmpty(whiteList)) {

                        SharedPreferencesUtil sp = new SharedPreferencesUtil(BaseBrowserActivity.this, SHARE_PREFRENCE_WHITE_LIST);
                        String sp_whiteList = sp.getStringValue(DOMAIN_WHITE_LIST, null);
                        if (sp_whiteList == null) {
                            sp.putStringValue(DOMAIN_WHITE_LIST, whiteList);
                        } else if (!sp_whiteList.equals(whiteList)) {
                            sp.putStringValue(DOMAIN_WHITE_LIST, whiteList);
                        }
                        updateWhiteList();
                    }
                }

                // Loads here only if the cached path did not already load the page, so one request
                // never loads the URL twice.
                if (loadUrl) {
                    loadWebUrl();
                }
            }
        });
    }

    private boolean updateWhiteList() {
        // Its boolean decides in requestWhiteList whether the page loads before the network reply.
        return Constants.updateWhiteList(this, SHARE_PREFRENCE_WHITE_LIST, DOMAIN_WHITE_LIST);
    }

    public void initView() {
        // Defaults to false and is reported through needLogin.
        needlogin = getIntent().getBooleanExtra(EXTRA_LOGIN, false);
        toolbar = (Toolbar) findViewById(R.id.hy_toolbar_top_view);
        mTuyaWebview = (TuyaWebview) findViewById(R.id.tuya_browser);
        mTuyaWebview.setBackgroundColor(ResourceUtils.getColor(this, R.color.transparent));
        mTuyaWebview.setBackgroundResource(R.color.white);

        mTuyaWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                L.d(TAG, "onReceivedTitle " + s);
                super.onReceivedTitle(webView, s);
                // The page's own title replaces the toolbar title only when isShowTitle returns
                // true, which this class never does; subclasses override it to opt in.
                if (!TextUtils.isEmpty(s) && isShowTitle()) {
                    setTitle(s);
                }
            }
        });

        mTuyaWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs at every page start, so a page on a host outside the whitelist has no "nav"
                // object even after a whitelisted page added one earlier.
                BaseBrowserActivity.this.setTitle("");

                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (Constants.containsWhiteList(host)) {
                    addJavaScriptBridge();
                } else {
                    mTuyaWebview.removeJavascriptObject("nav");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                L.d(TAG, "url " + url);
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // A WeChat pay link is handed to an external app; if no app takes it, a toast is
                // shown and the URL goes on through the checks below instead of returning.
                if (url.contains("weixin://wap/pay?prepayid")) { //微信支付情况处理
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }catch(Exception e){
                        L.d(TAG, "START ACTIVITY FAILE ");
                        ToastUtil.shortToast(BaseBrowserActivity.this, getString(R.string.tuyaHybrid_download_latest_wechat));
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) { // 支付处理
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(BaseBrowserActivity.this)
                                .setMessage(getString(R.string.tuyaHybrid_alipay_app_no_find_download))
                                .setPositiveButton(getString(R.string.update_install_now_hint), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton(getString(R.string.cancel), null).show();
                    }
                    return true;
                }

                // The interceptor may claim the URL; any error it throws is logged and the
                // whitelist check below still applies.
                try {
                    if (BrowserUrlInterceptor.shouldInterceptUrlLoading(BaseBrowserActivity.this, url)) {
                        return true;
                    }
                } catch (Throwable e) {
                    L.e(TAG, "BrowserUrlInterceptor failed: " + e);
                }

                // Returning true without loading keeps the current page, so a link whose host is
                // not in the list goes nowhere.
                if (!Constants.containsWhiteList(host)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
                String url = request.getUrl().toString();
                try {
                    // A URL that java.net.URL cannot parse, such as one with a scheme it has no
                    // handler for, skips the host check and goes to the default handling.
                    URL urls = new URL(url);
                    String host = urls.getHost();
                    if (!Constants.containsWhiteList(host)) {
                        return null;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(webview, request);
            }
        });
    }


    /**
     * Hook for subclasses; false keeps the title from the intent or URL instead of the page's own
     * title.
     */
    protected boolean isShowTitle() {
        return false;
    }

    protected void initTitleBar(Intent intent) {
        // The toolbar is shown by default; it is hidden at the end only when the extra is false,
        // after all styling is applied.
        boolean isShowToolbar = intent.getBooleanExtra(EXTRA_TOOLBAR, true);
        boolean isFromPannel = intent.getBooleanExtra(EXTRA_FROM_PANNEL, false);

        String titleBarTitle = intent.getStringExtra(EXTRA_TITLE);
        initToolbar();
        showToolBarView();
        // The title comes from the URL's Title query parameter, and a Title extra overrides it;
        // both are set after initToolbar has built the toolbar.
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }

        if (!TextUtils.isEmpty(titleBarTitle)) {
            mTitle = titleBarTitle;
            setTitle(titleBarTitle);
        }

        // Screens opened from a panel get a white back icon, no title divider line and a white
        // toolbar.
        if (isFromPannel) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            hideTitleBarLine();
            if (null != mToolBar) {
                setToolBarColor(Color.WHITE);
            }
        } else {
            setDisplayHomeAsUpEnabled();
        }
        if(!isShowToolbar){
            hideToolBarView();
        }
    }

    protected void init() {
        String url = getIntent().getStringExtra(EXTRA_URI);
        // The URL is used only if it is non-empty and CommonUtil.checkUrl accepts it; otherwise
        // about:blank is loaded.
        if (!TextUtils.isEmpty(url) && CommonUtil.checkUrl(url)) {
            mUrl = url;
        } else {
            mUrl = "about:blank";
        }
        mTitle  = getTitleByUri(mUrl);
        mBrowserBusiness = new BrowserBusiness();
    }

    /**
     * Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs such as
     * about:blank; the catch turns that, or any other failure, into null.
     */
    private String getTitleByUri(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(EXTRA_TITLE);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history; only when no history is left does the
        // activity handle the key.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK && mTuyaWebview.canGoBack()) {
            mTuyaWebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for the running instance loads its Uri extra, after UrlFormator formats it,
        // into the existing web view.
        if (null != intent) {
            String url = intent.getStringExtra(EXTRA_URI);
            L.d(TAG, "Browser : onNewIntent 2:" + url);
            if (mTuyaWebview != null && url != null) {
                mTuyaWebview.loadUrl(UrlFormator.formatUrl(url));
            }
        }

        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) findViewById(R.id.layout)).removeView(mTuyaWebview);
        // The field is cleared after destroy so the null checks in onResume, onPause and
        // loadWebUrl skip the destroyed view.
        if (mTuyaWebview != null) {
            mTuyaWebview.destroy();
            mTuyaWebview = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mTuyaWebview != null) {
            // Passes the activity's resume to the web view so it restarts the processing that
            // onPause paused.
            mTuyaWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTuyaWebview != null) {
            mTuyaWebview.onPause();
        }

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return needlogin;
    }

    @Override
    public void setTopTitle(Object o) {
        // Expects a JSON object string such as {"title":"Settings"} and sets its title field on
        // the toolbar.
        String title = JSONObject.parseObject(o.toString()).getString("title");
        setTitle(title);
    }

    @Override
    public void hideTopBar() {
        // Layout changes are posted to the UI thread; here the web view gets full size with zero
        // margins, so it extends into the toolbar's area.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                mTuyaWebview.setLayoutParams(params);
            }
        });

    }

    @Override
    public void showTopBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int toolbarHight = toolbar.getHeight();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTuyaWebview.getLayoutParams());
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // A top margin equal to the toolbar's measured height puts the web view just below
                // it; for example, a 168 px toolbar gives a 168 px margin.
                params.setMargins(0, toolbarHight, 0, 0);
                mTuyaWebview.setLayoutParams(params);
            }
        });

    }

    @Override
    public void topBarBgColor(Object o) {
        // Expects an argument like {"color":"#FF6600"}; the value must be in a format
        // Color.parseColor accepts.
        String color = JSONObject.parseObject(o.toString()).getString("color");
        setToolBarColor(Color.parseColor(color));
    }

    @Override
    public void startFinish() {
        BaseActivityUtils.back(this);
    }

    @Override
    public void apiRequest(Object object, final CompletionHandler<String> handler) {
        // Expects {"a": api name, "v": version, "postData": JSON object string}; a null parse
        // result or an empty "a" ends the call at once, with an error text sent to the handler.
        JSONObject json = JSONObject.parseObject(object.toString());
        if (json == null) {
            handler.complete("params is error");
            return;
        }
        String api = json.getString("a");
        String postData = json.getString("postData");
        String v = json.getString("v");
        if (TextUtils.isEmpty(api)) {
            handler.complete("Api is empty");
            return;
        }

        if (TextUtils.isEmpty(v)) {
            // A missing version defaults to "1.0".
            v = "1.0";
        }

        ApiParams apiParams = new ApiParams(api, v);

        if (!TextUtils.isEmpty(postData)) {
            JSONObject postDataJson = JSONObject.parseObject(postData);
            if (postDataJson == null) {
                handler.complete("postData is error");
                return;
            }
            // Each postData entry with a non-null value becomes a post parameter; for example,
            // {"id":5,"x":null} posts only id.
            Set<String> keys = postDataJson.keySet();
            for (String key : keys) {
                Object value = postDataJson.get(key);
                if (value != null) {
                    apiParams.putPostData(key, value);
                }
            }
        }

        // Marks the request as coming from an H5 page and as needing the user session.
        apiParams.setIsN4H5Request(true);
        apiParams.setSessionRequire(true);

        // The handler gets the response body string on success and the error message on failure.
        mBrowserBusiness.asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String o, String s) {
                handler.complete(s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String o, String s) {
                handler.complete(o);
            }
        });
    }

}
