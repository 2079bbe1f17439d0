/*
 * Screen where the user types a phone number or an email address to request a verification code.
 * getData unpacks a Serializable map from the intent, and initView and initPresenter then use its
 * values. A text watcher enables the button only for input that is an email or parses as a long.
 * On a click, the input is classified, written back into the same map and sent to the presenter as
 * a phone or email code request. The presenter answers through the view callbacks: setCountryInfo,
 * modelResult, btnLoading and gotoVertifyCodeActivity, which forwards the updated map to the next
 * screen.
 */
package com.tuya.smart.login.base.activity;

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

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户账户输入界面，手机或者邮箱
 */
public class AccountInputActivity extends BaseActivity implements IAccountInputView, View.OnClickListener, TextWatcher {
    private static final String TAG = "AccountInputActivity";
    private Context mContext;
    private EditText edtUserName;
    private TextView tvTitle;
    private TextView tvCountryInfo;
    private String username;
    private String countryCode;
    private String countryName;
    private RelativeLayout rlCountryCode;
    private TextView tvErrorMsg;
    private String title;
    private LoadingButton btnComplate;
    private ImageView imgClear;
    private AccountInputPresenter mPresenter;
    /**
     * The same map instance read from the intent: onClick adds title, username, isPhoneType and
     * countryCode to it, and it is passed on unchanged to the verification screen.
     */
    private Map obj;
    /**
     * Read from the map, passed to both code requests and exposed to the presenter through
     * getMode.
     */
    private int mode;
    /**
     * Set only in onClick and read again by the not-exists dialog, so it reflects the last
     * submitted input.
     */
    private boolean isPhoneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Order matters: getData fills the fields that initView displays and that initPresenter
        // hands to the presenter.
        getData();
        initView();
        initPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        if (KeyBoardUtils.isSoftInputShow(this)) KeyBoardUtils.closeKeybord(edtUserName,this);

    }

    private void initPresenter() {
        // The presenter gets the country values from the intent; later picks arrive through
        // setCountryInfo, which updates only this activity's copies.
        mPresenter = new AccountInputPresenter(this, this, countryCode, countryName);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_account);
        edtUserName.setText(username);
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
        tvTitle.setText(title);
        // Sets the initial button state for a prefilled username with the same rule as
        // onTextChanged; for example "13800138000" parses as a long and enables it, while "abc"
        // throws and disables it.
        if (ValidatorUtil.isEmail(username)) {
            btnComplate.setEnabled(true);
        } else {
            try {
                // A string of 20 digits overflows long and also throws, which leaves the button
                // disabled.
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
        // Renders, for example, countryName "X" and countryCode "86" as "X +86".
        tvCountryInfo.setText(countryName + " " + "+" + countryCode);
    }

    public void getData() {
        // Precondition: the extra must be present and hold "mode" as an Integer; the cast to int
        // unboxes it and throws if the key is missing.
        obj = (Map) getIntent().getSerializableExtra("obj");
        countryCode = (String) obj.get("countryCode");
        countryName = (String) obj.get("countryName");
        username = (String) obj.get("username");
        title = (String) obj.get("title");
        mode = (int) obj.get("mode");
        L.i(TAG, "title:" + title);
        L.i(TAG, obj.toString());
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String regionCode, boolean isFirst) {
        L.i(TAG, "setCountryInfo" + countryName);
        // Both the label and the stored code change, so later requests and the map use the newly
        // picked country.
        tvCountryInfo.setText(countryName + " " + "+" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    @Override
    public String getAccount() {
        // Returns the raw, untrimmed text; onClick trims its own copy.
        return edtUserName.getText().toString();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        // The map already carries the values that onClick stored before the code request.
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public void modelResult(int requestCode, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        // Only MSG_CODE_FAILURE is handled. "NOT_EXISTS" offers registration, and any other error
        // is shown with a shake.
        if (requestCode == AccountInputPresenter.MSG_CODE_FAILURE) {
            if (result.getErrorCode().equals("NOT_EXISTS")) {
                userNotExistDialog();
            } else {
                setErrorMsg(result.getError(), true);
            }
        }
    }

    @Override
    public void setErrorMsg(String errorMsg, boolean showAnimation) {
        tvErrorMsg.setText(errorMsg);
        // The shake is played only when the caller asks for it, so plain message updates stay
        // still.
        if (showAnimation)
            AnimUtils.startShakeByPropertyAnim(edtUserName);
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void btnLoading(boolean isloading) {
        btnComplate.setLoading(isloading);
    }

    @Override
    public void onClick(View v) {
        // Handles both the country row and the button; the map is refreshed before the id is
        // checked, so opening the picker also stores the current input.
        if (KeyBoardUtils.isSoftInputShow(this)) KeyBoardUtils.closeKeybord(edtUserName,this);
        username = edtUserName.getText().toString().trim();
        // Anything that is not an email counts as a phone number; the button is enabled only for
        // an email or a value that parses as a long.
        if (ValidatorUtil.isEmail(username)) {
            isPhoneType = false;
        } else {
            isPhoneType = true;
        }
        obj.put("title", getString(R.string.ty_input_validate_code));
        obj.put("username", username);
        obj.put("isPhoneType", isPhoneType);
        obj.put("countryCode", countryCode);
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            mPresenter.selectCountry();
        } else if (id == R.id.btn_complate) {
            // The button shows loading before the request; the presenter can clear it through
            // btnLoading.
            btnComplate.setLoading(true);
            if (isPhoneType) {
                mPresenter.mobileCodeGet(countryCode, username, mode);
            } else {
                mPresenter.emailCodeGet(countryCode, username, mode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is handed to the presenter unchanged; this activity does not inspect it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit: it clears the error, then enables the button only for trimmed text
        // that is an email or parses as a long. For example "  123 " becomes "123" and enables it,
        // "12a" disables it, and empty text hides the clear icon and disables it.
        String account = s.toString().trim();
        boolean isOk = false;
        clearErrorMsg();
        if (!TextUtils.isEmpty(account)) {
            imgClear.setVisibility(View.VISIBLE);
            if (ValidatorUtil.isEmail(account)) {
                isOk = true;
            } else {
                try {
                    Long.valueOf(account);
                    isOk = true;

                } catch (Exception e) {
                    isOk = false;
                }
            }
        } else {
            imgClear.setVisibility(View.GONE);
        }
        if (isOk) {
            btnComplate.setEnabled(true);
        } else {
            btnComplate.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Setting empty text fires onTextChanged, which hides this icon and disables the button.
     */
    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtUserName.setText("");
        }
    };

    /**
     * Offers registration: on confirm it opens RegisterActivity with the account values from the
     * last click and posts a LoginCloseModel on the SDK event bus. Cancel only dismisses the
     * dialog.
     */
    public void userNotExistDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.login_error_gotoreg), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(AccountInputActivity.this, RegisterActivity.class);
                intent.putExtra("isPhoneType", isPhoneType);
                intent.putExtra("username", username);
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("countryName", countryName);
                ActivityUtils.startActivity(AccountInputActivity.this, intent, 0, true);
                TuyaSmartSdk.getEventBus().post(new LoginCloseModel());
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
}
