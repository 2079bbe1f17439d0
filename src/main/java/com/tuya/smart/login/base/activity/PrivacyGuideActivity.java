/*
 * Shows the privacy policy in a web view and returns the user's choice as an activity result. On
 * creation it requests the common configuration from TuyaHomeSdk, caches the privacy URL and the
 * FAQ value in preferences, then loads the cached privacy URL. A loading dialog covers the request
 * and each page load. A failed request shows a dialog whose confirm action opens network
 * diagnosis, and a failed main-frame load opens it directly. Agree returns RESULT_CODE_AGREE,
 * while disagree and back both return RESULT_CODE_DISAGREE.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.RequiresApi;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoadingDialog;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.BaseActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

public class PrivacyGuideActivity extends BaseActivity implements View.OnClickListener {

    private Button btnAgree;
    private Button btnDisAgree;
    private TuyaWebview webPrivacy;
    private LoginBusiness loginBusiness;
    private LoadingDialog loadingDialog;
    private Context mContext;
    private static String TAG = "PrivacyGuideActivity";
    /**
     * Result codes read by the caller in onActivityResult to tell disagree (1) from agree (2).
     */
    public static final int RESULT_CODE_DISAGREE = 1;
    public static final int RESULT_CODE_AGREE = 2;
    /**
     * Router target used by every path that opens network diagnosis.
     */
    public static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_privacy_guide);
        mContext = this;
        initToolbar();
        initMenu();
        // initView must precede initBusiness, because initBusiness shows loadingDialog and its
        // callback uses webPrivacy, both created in initView.
        initView();
        initBusiness();
    }

    private void initBusiness() {
        L.i(TAG, "initBusiness");
        loginBusiness = new LoginBusiness();
        CountryUtils.getCountryData(mContext).getCountryCode();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // The privacy URL is written first and then read back below, so the page always
                // loads the value just saved.
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                String faqString = PreferencesUtil.getString("common_config_faq");
                String faqCode = commonConfigBean.getFaq();
                // The cached FAQ value is rewritten only when it differs from the server's.
                if (!TextUtils.equals(faqString, faqCode)) {
                    PreferencesUtil.set("common_config_faq", faqCode);
                }
                String privateUrl = PreferencesUtil.getString("common_config_privacy");
                // The loading dialog shown before the request is not dismissed here; it stays up
                // until webViewClient's onPageFinished.
                webPrivacy.loadUrl(privateUrl);
                webPrivacy.setWebViewClient(webViewClient);
            }

            @Override
            public void onError(String code, String error) {
                // On failure the dialog is closed before the error prompt appears.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    L.i(TAG, "onFailure");

                }
                showNetWorkError();
            }
        });
    }

    private void showNetWorkError() {
        String errorMsg = mContext.getString(R.string.network_error);
        String cancelString = mContext.getString(R.string.ty_alert_confirm);
        String retryString = mContext.getString(R.string.Help);
        L.i(TAG, "showNetWorkError");
        // No dialog is shown once the activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            // Confirm opens network diagnosis; cancel only closes the dialog.
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, errorMsg, retryString, cancelString, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    gotoNetCheckActivity();
                }

                @Override
                public void onCancelClick() {
                }
            });
        }
    }

    private void gotoNetCheckActivity() {
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, URL_ROUTER_TO_NET_CHECK));
    }


    private void initView() {

        btnAgree = (Button) findViewById(R.id.btn_agree);
        btnDisAgree = (Button) findViewById(R.id.btn_disagree);
        webPrivacy = (TuyaWebview) findViewById(R.id.web_privacy);
        btnAgree.setOnClickListener(this);
        btnDisAgree.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this, getString(R.string.loading));

    }

    /**
     * Shows the loading dialog when each page starts and dismisses it when the page finishes; both
     * steps skip the dialog once onDestroy has nulled it.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This legacy overload acts only below API M, where the WebResourceRequest overload is
            // not delivered, so a failure never opens diagnosis twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                L.e(TAG, "onReceivedError: ------->errorCode" + errorCode + ":" + description);
                gotoNetCheckActivity();

            }

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload also fires for sub-resource failures, so only a main-frame failure
            // opens network diagnosis.
            super.onReceivedError(view, request, error);

            if (request.isForMainFrame()) {
                gotoNetCheckActivity();
            }
            L.i(TAG, "onReceivedError: ------->errorCode" + error.getErrorCode() + ";" + error.getDescription());
        }

    };


    private void initMenu() {
        setTitle(getString(R.string.privacy));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_agree) {
            agreeResult();
        } else if (id == R.id.btn_disagree) {
            disaagreeResult();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as declining the policy.
        disaagreeResult();

    }

    public void disaagreeResult() {
        Intent intent = new Intent();
        setResult(RESULT_CODE_DISAGREE, intent);
        BaseActivityUtils.back(PrivacyGuideActivity.this);
    }

    public void agreeResult() {
        Intent intent = new Intent();
        setResult(RESULT_CODE_AGREE, intent);
        BaseActivityUtils.back(PrivacyGuideActivity.this, 4);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy");
        // The web view is destroyed and the dialog is dismissed and nulled before super.onDestroy;
        // nulling the dialog makes later web-client callbacks skip it.
        if (webPrivacy != null) {
            webPrivacy.removeAllViews();
            webPrivacy.destroy();
        }
        if (loginBusiness != null) {
            loginBusiness.onDestroy();
            L.i(TAG, " loginBusiness onDestroy");
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
