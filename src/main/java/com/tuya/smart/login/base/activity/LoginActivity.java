/*
 * Runs the sign-in screen, where a user logs in with a phone number or email plus a password, or
 * through a social provider once the terms box is ticked. onCreate binds the views, builds the
 * clickable terms line, creates LoginPresenter and then fills the username and country from intent
 * extras. The two text watchers, the terms row and the clear icons each recompute whether the
 * login button is enabled. The presenter runs the login and answers through the ILoginView
 * callbacks: setCountry, modelResult, the loading methods, and initCountryForSocialLogin, which
 * builds the provider grid. Activity results with request code 11 finish the login through
 * LoginHomeHelper, and all other results go back to the presenter.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.DividerGridItemDecoration;
import com.tuya.smart.login.base.adapter.SocialLoginAdapter;
import com.tuya.smart.login.base.bean.SocialItemBean;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.utils.TextParser;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *登录页面
 */

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener, ToggleButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    /**
     * Used as the log tag and also returned by getPageName.
     */
    public static final String TAG = "LoginActivity";
    private EditText edtUserName;
    private EditText edtPassword;
    private TextView tvPrivacy;
    private RelativeLayout rlCountry;
    private TextView tvCountry, tvErrorMsg;
    private ImageView ivUserNameClear, ivPasswordClear;
    private ToggleButton tglPasswordShow;
    private LinearLayout llPrivacyCheck;
    private RecyclerView rcySocials;
    private TextView tvSmsLogin;
    private TextView tvForgetPwd;
    private LoadingButton btnLogin;
    private LoginPresenter loginPresenter;
    private ToggleButton tglPrivacyCheck;
    private LinearLayout llSNS;

    /**
     * Always this activity, so the casts of mContext to Activity further down hold.
     */
    private Context mContext;
    /**
     * countryName and countryCode are written only by setCountry and stay null until it runs. Null
     * is then passed unchanged into the forgot-password and SMS maps and into the agreement
     * requests.
     */
    private String countryName;
    private String countryCode;
    private SocialLoginAdapter socialLoginAdapter;

    /**
     * Both provider instances are fetched once, when the activity is constructed. Either may be
     * null, and every use checks for that before calling it.
     */
    ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginManager.getTwitterLoginInstance();
    ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginManager.getFacebookLoginInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initViews must run before initPrivacy, which writes into tvPrivacy. It must also run
        // before initData, whose setText and setCountry calls touch the views and fire the
        // username watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        mContext = this;
        initViews();
        initPrivacy();
        initPresenter();
        initData(mContext);
    }

    /**
     * Pre-fills the form from the launching intent. A missing or empty extra leaves its field
     * untouched.
     */
    private void initData(Context context) {
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String countryCode = intent.getStringExtra("countryCode");
        String countryName = intent.getStringExtra("countryName");
        L.i(TAG,
                "username: " + username + "  countryCode: " + countryCode + "  countryName: " + countryName);
        if (!TextUtils.isEmpty(username)) {
            // Setting the text fires userNameTextChangeListener, so the clear icon and the button
            // state update here as well.
            edtUserName.setText(username);
            edtUserName.requestFocus();
            // Puts the cursor after the last character, e.g. at position 5 for "alice".
            edtUserName.setSelection(username.length());
        }
        // The country is applied only when both extras are non-empty, so a code without a name is
        // ignored.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
            setCountry(countryName, countryCode, "", false);
        }
    }

    /**
     * Every widget starts hidden, unchecked or disabled. The listeners reveal or enable them as
     * the user types.
     */
    private void initViews() {

        initToolbar();
        setDisplayHomeAsUpEnabled();
        tvCountry = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_username);
        edtUserName.addTextChangedListener(userNameTextChangeListener);
        edtUserName.setOnFocusChangeListener(this);

        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(passwordTextChangeListener);
        edtPassword.setOnFocusChangeListener(this);

        tvPrivacy = (TextView) findViewById(R.id.tv_privacy_agreement);
        rlCountry = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountry.setOnClickListener(this);
        ivUserNameClear = findViewById(R.id.img_username_clear);
        setUsernameClearImageVisibility(View.GONE);
        ivUserNameClear.setOnClickListener(this);
        ivPasswordClear = findViewById(R.id.img_password_clear);
        setPasswordClearImageVisibility(View.GONE);
        ivPasswordClear.setOnClickListener(this);
        tglPasswordShow = findViewById(R.id.tgl_password_hide);
        setPwdToggleButtonVisibility(View.GONE);
        tglPasswordShow.setOnCheckedChangeListener(this);
        tglPrivacyCheck = findViewById(R.id.tgl_agree_privacy);
        // The toggle ignores direct taps. Taps land on llPrivacyCheck instead, so every change of
        // the terms state goes through onClick, which also re-evaluates the login button.
        tglPrivacyCheck.setClickable(false);
        tglPrivacyCheck.setChecked(false);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        // The login button stays disabled until the username is a valid email or phone, the
        // password is non-empty and the terms are checked.
        btnLogin.setEnabled(false);
        llPrivacyCheck = findViewById(R.id.ll_tgl_agree);
        llPrivacyCheck.setOnClickListener(this);
        tvSmsLogin = findViewById(R.id.tv_sms_login);
        tvSmsLogin.setOnClickListener(this);
        tvForgetPwd = findViewById(R.id.tv_forget_password);
        tvForgetPwd.setOnClickListener(this);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        rcySocials = findViewById(R.id.rcy_socials);
        // The Go action on the password keyboard only hides the keyboard; it does not start a
        // login.
        edtPassword.setOnEditorActionListener(onEditorActionListener);
        llSNS = findViewById(R.id.ll_sns);

    }

    private void setPasswordClearImageVisibility(int visibility) {
        ivPasswordClear.setVisibility(visibility);
    }

    private void setUsernameClearImageVisibility(int visibility) {
        ivUserNameClear.setVisibility(visibility);
    }

    private void setPwdToggleButtonVisibility(int visibility) {
        tglPasswordShow.setVisibility(visibility);
    }

    private void initPresenter() {

        loginPresenter = new LoginPresenter(mContext, this);
    }

    @Override
    public void setCountry(String countryName, String countryCode, String code, boolean isFirst) {

        // Displays the name followed by a plus sign and the code, e.g. "Canada" and "1" give
        // "Canada +1". The code and isFirst arguments are not used here.
        tvCountry.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    /**
     * Only MSG_LOGIN_FAILURE is handled; any other method code is ignored. A server error naming
     * an illegal mobile or email shakes the username field, and every other error code shakes the
     * password field.
     */
    @Override
    public void modelResult(int method, Result result) {

        // MSG_LOGIN_FAILURE: the password login failed
        if (method == LoginPresenter.MSG_LOGIN_FAILURE) {
            tvErrorMsg.setText(result.error);
            String code = result.getErrorCode();
            if ("USER_MOBILE_ILLEGAL".equals(code) || "USER_EMAIL_ILLEGAL".equals(code)) {
                AnimUtils.startShakeByPropertyAnim(edtUserName);
            } else {
                AnimUtils.startShakeByPropertyAnim(edtPassword);
            }
        }
    }

    @Override
    public void initCountryForSocialLogin() {
        // isForeginAccount is negated, so a non-foreign account gets the domestic provider list.
        initSocialLogin(!TuyaSdk.isForeginAccount());
    }

    /**
     * Builds the list of social login entries. The domestic branch adds QQ and WeChat only when
     * their app-key string resources are non-empty. The other branch adds Twitter and Facebook
     * only when the provider instance exists and reports support for this activity. Each entry
     * carries its display text, icon, key, secret, tag and an accessibility description; the tag
     * later picks the login route.
     */
    private void initSocialLogin(boolean isDomestic) {
        ArrayList<SocialItemBean> list = new ArrayList<>();
        SocialItemBean itemBean;
        int spanCount = 0;
        if (isDomestic) {
            boolean existQQKey = isExist(R.string.qqAppKey);
            boolean existWXKey = isExist(R.string.wxAppKey);
            if (existQQKey) {
                itemBean = new SocialItemBean();
                itemBean.setInfo(mContext.getString(R.string.ty_login_qq));
                itemBean.setIcon(R.drawable.login_qq_style2);
                itemBean.setKey(mContext.getString(R.string.qqAppKey));
                itemBean.setSecret(mContext.getString(R.string.qqAppSecret));
                itemBean.setTag("social_qq");
                itemBean.setContentDes(mContext.getString(R.string.auto_test_login_QQ));
                list.add(itemBean);
            }
            if (existWXKey) {
                itemBean = new SocialItemBean();
                itemBean.setInfo(mContext.getString(R.string.ty_login_wechat));
                itemBean.setIcon(R.drawable.login_wechat_style2);
                itemBean.setKey(mContext.getString(R.string.wxAppKey));
                itemBean.setSecret(mContext.getString(R.string.wxAppSecret));
                itemBean.setTag("social_wechat");
                itemBean.setContentDes(mContext.getString(R.string.auto_test_login_weixin));
                list.add(itemBean);
            }

        } else {

            if (iTuyaTwitterLogin  != null && iTuyaTwitterLogin.supportTwitter((Activity) mContext)) {
                itemBean = new SocialItemBean();
                itemBean.setInfo(mContext.getString(R.string.ty_login_tw));
                itemBean.setIcon(R.drawable.login_twitter_style2);
                itemBean.setKey(mContext.getString(R.string.twAppKey));
                itemBean.setSecret(mContext.getString(R.string.twAppSecret));
                itemBean.setTag("social_twitter");
                itemBean.setContentDes(mContext.getString(R.string.auto_test_login_twitter));
                list.add(itemBean);
            }

            if (iTuyaFacebookLogin != null && iTuyaFacebookLogin.supportFacebook((Activity) mContext)) {
                itemBean = new SocialItemBean();
                itemBean.setInfo(mContext.getString(R.string.ty_login_fb));
                itemBean.setIcon(R.drawable.login_facebook_style2);
                itemBean.setKey(mContext.getString(R.string.fbAppKey));
                itemBean.setSecret(mContext.getString(R.string.fbAppSecret));
                itemBean.setTag("social_facebook");
                itemBean.setContentDes(mContext.getString(R.string.auto_test_login_facebook));
                list.add(itemBean);
            }
        }
        // The grid gets one column per provider, so all providers sit in one row; with two
        // providers it has two columns. An empty list hides the whole llSNS section instead, but
        // the empty adapter is still attached below.
        spanCount = list.size();
        if (spanCount != 0) {
            rcySocials.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        } else {
            llSNS.setVisibility(View.GONE);
        }
        socialLoginAdapter = new SocialLoginAdapter(mContext, list);
        socialLoginAdapter.setOnItemClickListener(socialItemClickListener);

        // The column count is passed so the divider matches the grid, and it is 0 when no provider
        // was added.
        rcySocials.addItemDecoration(new DividerGridItemDecoration(spanCount, 100, false));
        rcySocials.setAdapter(socialLoginAdapter);

    }

    /**
     * A provider counts as configured only when the string resource behind keyId is non-empty.
     */
    private boolean isExist(int keyId) {
        return !TextUtils.isEmpty(mContext.getString(keyId));
    }

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
                // Returning true consumes the Go action; any other action returns false and falls
                // through to the default handling.
                return true;
            }
            return false;
        }
    };

    @Override
    public String getUserName() {
        if (edtUserName != null) {
            return edtUserName.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getPassword() {
        if (edtPassword != null) {
            return edtPassword.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_country_code) {
            loginPresenter.selectCountry();
        } else if (id == R.id.img_username_clear) {
            clearErrorMsg();
            edtUserName.setText("");
            setUsernameClearImageVisibility(View.GONE);
            // An emptied username cannot pass checkUserValid, so the button is disabled directly
            // without re-checking.
            btnLogin.setEnabled(false);

        } else if (id == R.id.img_password_clear) {
            clearErrorMsg();
            edtPassword.setText("");
            setPasswordClearImageVisibility(View.GONE);
            // The show/hide toggle is hidden together with the clear icon, because there is no
            // password left to reveal.
            tglPasswordShow.setVisibility(View.GONE);
            btnLogin.setEnabled(false);

        } else if (id == R.id.ll_tgl_agree) {
            // Unchecking the terms always disables login. Checking them re-runs the same username
            // and password checks the watchers use.
            if (tglPrivacyCheck.isChecked()) {
                tglPrivacyCheck.setChecked(false);
                btnLogin.setEnabled(false);

            } else {
                tglPrivacyCheck.setChecked(true);
                if (!checkUserValid() || TextUtils.isEmpty(getPassword())) {

                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }
        } else if (id == R.id.btn_login) {
            KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
            clearErrorMsg();
            String userName = getUserName();
            // 0: phone account, 1: email account
            if (CheckUtils.isPhone(userName)) {
                loginPresenter.login(userName, getPassword(), 0);
            } else {
                loginPresenter.login(userName, getPassword(), 1);
            }
        } else if (id == R.id.tv_forget_password) {
            // The forgot-password and SMS branches build the same map shape for
            // AccountInputActivity, passed as the "obj" extra. They differ only in title and mode
            // (3 here, 2 for SMS), and in the CHANGE_PASSWORD_FROM flag.
            Map<String, Serializable> map = new HashMap<>();
            map.put("title", mContext.getString(R.string.ty_login_forget_keyword));
            map.put("username", getUserName());
            map.put("mode", 3);
            map.put("countryName", countryName);
            map.put("countryCode", countryCode);
            Intent intent = new Intent(mContext, AccountInputActivity.class);
            // Sets the shared static flag to 1 before launching; the SMS branch leaves it as it
            // is.
            Constants.CHANGE_PASSWORD_FROM = 1;
            intent.putExtra("obj", (Serializable) map);
            ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
        } else if (id == R.id.tv_sms_login) {
            Map<String, Serializable> map = new HashMap<>();
            map.put("title", mContext.getString(R.string.ty_login_sms));
            map.put("username", getUserName());
            map.put("mode", 2);
            map.put("countryName", countryName);
            map.put("countryCode", countryCode);
            Intent intent = new Intent(mContext, AccountInputActivity.class);
            intent.putExtra("obj", (Serializable) map);
            ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        // Checked shows the password as plain text, and unchecked masks it again.
        if (id == R.id.tgl_password_hide) {
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Focus and the cursor go back to the end of the password after switching the display
            // mode.
            edtPassword.requestFocus();
            edtPassword.setSelection(edtPassword.getText().length());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is the request code set on the social router in socialItemClickListener. A
        // successful result there completes the login through LoginHomeHelper, and a failed one is
        // dropped. Every other request code is forwarded to the presenter.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                LoginHomeHelper.login(mContext);
            }
        } else {
            loginPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts a social login for the tapped grid item. Nothing happens except a toast while the
     * terms are unchecked.
     */
    private SocialLoginAdapter.OnItemClickListener socialItemClickListener = new SocialLoginAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(SocialItemBean item, int pos) {

            if (!isPrivacyCheck()) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_check_protocol_agree));
                return;
            }
            L.i(TAG, item.toString());
            String tag = item.getTag();
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "social").putString("platform_key", tag);
            Bundle bundle = new Bundle();
            // socialInfo and tag_info are paired by index: each resource id's string is stored
            // under the key at the same position. Both arrays must keep the same length and order.
            int[] socialInfo = {R.string.wxAppKey, R.string.qqAppKey,
                    R.string.twAppKey, R.string.twAppSecret, R.string.instagram_client_id, R.string.instagram_client_secret,
                    R.string.instagram_redirect_uri
            };
            String[] tag_info = {"wx_app_id", "qq_app_id", "twitter_key",
                    "twitter_secret", "instagram_id", "instagram_secret", "instagram_uri"
            };
            for (int i = 0; i < socialInfo.length; i++) {
                bundle.putString(tag_info[i], mContext.getString(socialInfo[i]));
            }

            // The bundle and request code are set for every tag, but only the router branch below
            // uses them. Twitter and Facebook go straight to their provider with the current
            // countryCode.
            urlBuilder.setRequestCode(11);
            urlBuilder.putExtras(bundle);
            if ("social_twitter".equals(tag)) {
                if (iTuyaTwitterLogin != null) {
                    iTuyaTwitterLogin.twitterLogin((Activity) mContext, countryCode);
                }
            } else if ("social_facebook".equals(tag)) {
                if (iTuyaFacebookLogin != null) {
                    iTuyaFacebookLogin.facebookLogin((Activity) mContext, countryCode);
                }
            } else {
                UrlRouter.execute(urlBuilder);
            }

        }

    };

    private boolean isPrivacyCheck() {
        return tglPrivacyCheck.isChecked();
    }

    /**
     * On every username edit it clears the error text and shows the clear icon once there is text.
     * It then recomputes the login button state.
     */
    TextWatcher userNameTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setUsernameClearImageVisibility(View.VISIBLE);
            }

            // Login is allowed only when all three hold: a valid email or phone, a non-empty
            // trimmed password, and the terms checked.
            if (!checkUserValid() || TextUtils.isEmpty(getPassword()) || !isPrivacyCheck()) {
                btnLogin.setEnabled(false);
            } else {
                btnLogin.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Reads the trimmed username twice, and accepts it if it passes either the email check or the
     * phone check.
     */
    private boolean checkUserValid() {
        return ValidatorUtil.isEmail(getUserName()) || CheckUtils.isPhone(getUserName());
    }

    TextWatcher passwordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The password watcher mirrors the username watcher. Non-empty input also reveals the
            // show/hide toggle.
            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setPasswordClearImageVisibility(View.VISIBLE);
                setPwdToggleButtonVisibility(View.VISIBLE);
            }
            // Uses the same three conditions as the username watcher, written positively. The
            // trimmed check means a password of only spaces keeps the button disabled.
            if (checkUserValid() && !TextUtils.isEmpty(getPassword()) && isPrivacyCheck()) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Runs on focus gain and loss alike, since hasFocus is not read. Touching either field
        // hides the other field's clear icon, and shows this field's icon when it has text.
        int id = view.getId();
        if (id == R.id.edt_username) {
            setPasswordClearImageVisibility(View.GONE);
            if (!TextUtils.isEmpty(getUserName())) {
                setUsernameClearImageVisibility(View.VISIBLE);
            }

        } else if (id == R.id.edt_password) {
            setUsernameClearImageVisibility(View.GONE);
            if (!TextUtils.isEmpty(getPassword())) {
                setPasswordClearImageVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Builds the terms sentence from four TextParser segments, all at size 13, in this order: grey
     * prefix, clickable service agreement, grey " and ", clickable privacy policy. parse then
     * writes them into tvPrivacy.
     */
    void initPrivacy() {
        SpannableStringBuilder spanPrivacy = new SpannableStringBuilder();
        String privacy_prefix = mContext.getString(R.string.ty_private_user_agree_tip) + " ";
        String privacy_service = mContext.getString(R.string.service_agreement);
        String privacy_privacy = mContext.getString(R.string.privacy);
        String total = privacy_prefix + privacy_service + privacy_privacy;
        spanPrivacy.append(total);
        TextParser textParser = new TextParser();
        textParser.append(privacy_prefix, 13, mContext.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(privacy_service, 13, mContext.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countryCode is read when the link is clicked, so the most recently selected
                // country is used.
                getServiceAgreement(countryCode);
            }
        });
        textParser.append(" " + mContext.getString(R.string.login_and) + " ", 13, mContext.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(privacy_privacy, 13, mContext.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrivacyAgreement(countryCode);
            }
        });
        textParser.parse(tvPrivacy);
    }

    private void getPrivacyAgreement(String countryCode) {
        // Guards against clicks arriving before initPresenter has run, since initPrivacy is called
        // first.
        if (loginPresenter != null) {
            loginPresenter.getPrivacyAgreement(countryCode);
        }
    }

    private void getServiceAgreement(String countryCode) {
        if (loginPresenter != null) {
            loginPresenter.getServiceAgreement(countryCode);
        }
    }

    @Override
    public void hideLoading() {
        // Both loading methods call the base implementation and also toggle the full-page progress
        // overlay.
        super.hideLoading();
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        ProgressUtils.showLoadingViewFullPage(mContext);
    }

    @Override
    public void showLoginLoading() {
        // The password login shows progress only as a spinner on the button, not as the full-page
        // overlay.
        btnLogin.setLoading(true);
    }

    @Override
    public void hideLoginLoading() {
        btnLogin.setLoading(false);
    }

    void clearErrorMsg() {
        // Called on every edit, on each clear tap and before each login, so an old error never
        // outlives the next change.
        tvErrorMsg.setText("");
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }


}
