/*
 * Screen where the user enters a phone number to bind and asks for a verification code to be sent
 * to it. Typing goes through onTextChanged, which enables the button only for input that parses as
 * a whole number. Tapping the country row asks AccountInputPresenter to pick a country, and the
 * presenter reports back through setCountryInfo, which stores the code. Tapping the button sends
 * that code and the number through sendBindVerifyCode. The presenter then drives the screen
 * through the IAccountInputView callbacks (btnLoading, modelResult, gotoVertifyCodeActivity), and
 * results of started activities are forwarded to it.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class SmsLoginPhoneBindActivity extends BaseActivity implements IAccountInputView, View.OnClickListener, TextWatcher {

    private Context mContext;

    private EditText edtUserName;
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private TextView tvCountryInfo;
    private LoadingButton btnComplate;
    private ImageView imgClear;
    private RelativeLayout rlCountryCode;
    private AccountInputPresenter mPresenter;

    private String title;
    private String countryName;
    private String countryCode;
    private String username;

    private boolean isPhoneType;
    private final static String TAG = "SmsLoginPhoneBindActivity";


    /**
     * getData must run before initView, because initView shows title. The presenter is created
     * last, once every view field is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
    }


    /**
     * Only title is set here. The intent is fetched but its extras are not read, so username,
     * countryName and countryCode stay unset until the user types or setCountryInfo runs.
     */
    public void getData() {
        getIntent();
        title = mContext.getString(R.string.mobile_binding);
    }

    private void initPresenter() {
        mPresenter = new AccountInputPresenter(this, this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_account);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        btnComplate.setOnClickListener(this);

        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearClick);

        edtUserName.addTextChangedListener(this);
        edtUserName.setFocusable(true);
        edtUserName.setFocusableInTouchMode(true);
        edtUserName.requestFocus();
        KeyBoardUtils.openKeybord(edtUserName, this);

        // Unlike onTextChanged, text that looks like an email also enables the button here.
        // Long.valueOf throws for anything that is not a whole number within long range, and that
        // leaves the button disabled.
        if (ValidatorUtil.isEmail(username)) {
            btnComplate.setEnabled(true);
        } else {
            try {
                Long.valueOf(username);
                btnComplate.setEnabled(true);
            } catch (Exception e) {
                btnComplate.setEnabled(false);
            }
        }

        if (TextUtils.isEmpty(username)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }

        // Shows the country as "name +code", e.g. countryName "X" and countryCode "86" give "X
        // +86".
        tvCountryInfo.setText(countryName + " +" + countryCode);
    }

    /**
     * Setting empty text fires onTextChanged, which hides this icon again and disables the button.
     */
    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtUserName.setText("");
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come back here for requests started by this screen, such as 1001 from
        // gotoVertifyCodeActivity, and are left to the presenter to handle.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * Each change clears the error line and re-reads the trimmed text, so " 138 " becomes "138". A
     * number of more than 19 digits, such as "9223372036854775808", overflows long, so
     * Long.valueOf throws and the button stays disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearErrorMsg();
        username = s.toString().trim();

        boolean enable = false;
        if (TextUtils.isEmpty(username)) {
            enable = false;
            imgClear.setVisibility(View.GONE);
        } else {

            imgClear.setVisibility(View.VISIBLE);

            // only numeric (phone) input enables the button
            if (!ValidatorUtil.isEmail(username)) {
                try {
                    Long.valueOf(username);
                    enable = true;
                } catch (Exception e) {
                    enable = false;
                }
            }
        }

        if (enable) {
            btnComplate.setEnabled(true);
        } else {
            btnComplate.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The keyboard is closed before acting, and username is re-read from the field. isPhoneType is
     * worked out from the untrimmed text, so on the button an email-shaped entry sends nothing.
     */
    @Override
    public void onClick(View v) {
        if (KeyBoardUtils.isSoftInputShow(SmsLoginPhoneBindActivity.this)) {
            KeyBoardUtils.closeKeybord(edtUserName, SmsLoginPhoneBindActivity.this);
        }

        username = getAccount();
        isPhoneType = ValidatorUtil.isEmail(edtUserName.getText().toString()) ? false : true;

        int id = v.getId();
        if (id == R.id.rl_country_code) {
            mPresenter.selectCountry();
        } else if (id == R.id.btn_complate) {
            if (isPhoneType) {
                mPresenter.sendBindVerifyCode(countryCode, username);
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String region, boolean isFirst) {
        L.i(TAG, "setCountryInfo" + countryName);
        tvCountryInfo.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    @Override
    public String getAccount() {
        return edtUserName.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The number and code go as the "user_name" and "countrycode" extras. Request code 1001 routes
     * the answer back through onActivityResult to the presenter.
     */
    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, BindPhoneVerificationCodeActivity.class);
        intent.putExtra("user_name", getAccount());
        intent.putExtra("countrycode", countryCode);
        ActivityUtils.startActivityForResult(this, intent, 1001, 0, false);
    }

    @Override
    public void modelResult(int msg, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        // Only MSG_CODE_FAILURE is shown to the user, with a shake of the input; every other
        // message is only logged.
        if (msg == AccountInputPresenter.MSG_CODE_FAILURE) {
            setErrorMsg(result.getError(), true);
        }
    }

    @Override
    public void setErrorMsg(String msg, boolean isNeedShake) {
        tvErrorMsg.setText(msg);
        if (isNeedShake) {
            AnimUtils.startShakeByPropertyAnim(edtUserName);
        }
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void btnLoading(boolean isNeedLoading) {
        btnComplate.setLoading(isNeedLoading);
    }

    /**
     * The caller gets RESULT_OK with an empty intent whenever the user backs out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ActivityUtils.back((Activity) mContext, 1);
    }

    /**
     * Closes the keyboard that initView opened, so it does not stay up over the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (KeyBoardUtils.isSoftInputShow(SmsLoginPhoneBindActivity.this)) {
            KeyBoardUtils.closeKeybord(edtUserName, SmsLoginPhoneBindActivity.this);
        }
    }

    /**
     * The null check covers the case where the activity is destroyed before initPresenter has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
