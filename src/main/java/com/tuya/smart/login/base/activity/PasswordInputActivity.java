/*
 * Password step of a phone or email account flow. It reads the account details from a serialized
 * Map extra "obj", checks each edit with the presenter's pwdPatten and a CJK-character scan, and
 * enables the completion button only while the input passes both checks. The button calls
 * presenter.confirm(). The presenter gets the username, country code, verification code, region,
 * mode and password through the IPasswordInputView getters, and reports back through modelResult
 * and btnLoading. onCreate must run getData before initViews, which shows the title, and must
 * create the presenter before any typing, because onTextChanged dereferences mPresenter.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.PasswordInputPresenter;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PasswordInputActivity extends BaseActivity implements IPasswordInputView, TextWatcher, View.OnClickListener {

    private Context mContext;
    /**
     * Replaced wholesale by the intent extra in getData; this initial empty map is discarded.
     */
    private Map obj = new HashMap();
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private EditText edtPassword;
    private LoadingButton btnComplate;
    int mode;
    private ImageView imgClear;
    private RelativeLayout rlPasswordSecure;
    private ToggleButton changeSecureBtn;
    PasswordInputPresenter mPresenter;
    private static final String TAG = "PasswordInputActivity";
    private String mRegion;


    String countryCode = "";
    String username = "";
    String title = "";
    String vertificationCode = "";
    boolean isPhoneType;
    /**
     * setText("") fires the TextWatcher, so onTextChanged hides the clear icon and re-runs
     * validation.
     */
    View.OnClickListener clearListenter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            edtPassword.setText("");
        }
    };

    CompoundButton.OnCheckedChangeListener changeSecureListenter = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Checked shows the password as plain text and unchecked masks it. The selection is
            // then moved back to the end so the cursor stays after the last character.
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edtPassword.setSelection(edtPassword.getText().length());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initViews();
        initPreserter();
        L.i(TAG, TAG);
        // Opens the soft keyboard on the password field as soon as the screen is built.
        KeyBoardUtils.openKeybord(edtPassword, mContext);
    }

    private void initViews() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        changeSecureBtn = (ToggleButton) findViewById(R.id.toggle_password_secure);
        changeSecureBtn.setOnCheckedChangeListener(changeSecureListenter);

        edtPassword.addTextChangedListener(this);
        btnComplate.setOnClickListener(this);
        btnComplate.setEnabled(false);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearListenter);
        rlPasswordSecure = (RelativeLayout) findViewById(R.id.ll_password_secure);
    }

    private void initPreserter() {
        mPresenter = new PasswordInputPresenter(this, this);
    }

    public void getData() {
        // Requires the "obj" extra. If it is missing, obj is null and the next line throws. A null
        // "mode" or "isPhoneType" also throws while unboxing, and a value of another type throws
        // ClassCastException.
        obj = (Map) getIntent().getSerializableExtra("obj");
        mode = (int) obj.get("mode");
        countryCode = (String)obj.get("countryCode");
        isPhoneType = (Boolean) obj.get("isPhoneType");
        username = (String)obj.get("username");
        title = (String) obj.get("title");
        mode = (int) obj.get("mode");
        mRegion = (String)obj.get("select_region_code");
        vertificationCode = (String)obj.get("vertificationcode");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit re-runs the presenter's pattern check, which sets both the error text and the
        // button's enabled state.
        if (!mPresenter.pwdPatten(s.toString())) {
            setErrorMsg(getString(R.string.ty_enter_keyword_tip));
            btnComplate.setEnabled(false);
        } else {
            clearErrorMsg();
            btnComplate.setEnabled(true);
        }
        // The clear icon is visible only while there is text.
        if (!TextUtils.isEmpty(s.toString())) {
            ViewUtils.setViewVisible(imgClear);
        } else {
            ViewUtils.setViewGone(imgClear);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after onTextChanged, so a match here overrides the button state set there. Example:
        // for "abc中1", the fourth character falls in U+4E00–U+9FA5, so the error is shown, the
        // button is disabled and the scan stops at that character.
        for (int i = 0; i < getPassword().length(); i++) {
            String pwd = String.valueOf(getPassword().charAt(i));
            if (Pattern.matches("[\u4e00-\u9fa5]", pwd)) {
                setErrorMsg(getString(R.string.ty_enter_keyword_tip));
                btnComplate.setEnabled(false);
                return;
            }
        }
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        tvErrorMsg.setText(errorMsg);
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }


    @Override
    public int getPlatform() {
        // Phone accounts map to platform 1; all others map to 0.
        if (isPhoneType) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean getIsPhoneType() {
        return isPhoneType;
    }

    @Override
    public void modelResult(int resultCode, Result result) {
        // Only MSG_REGISTER_FAILURE, MSG_RESET_FAILURE and result code 18 display the server's
        // error text; other codes are ignored here.
        switch (resultCode) {
            case PasswordInputPresenter.MSG_REGISTER_FAILURE:
            case PasswordInputPresenter.MSG_RESET_FAILURE:
            case 18:
                setErrorMsg(result.error);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPassword() {
        String pwd = edtPassword.getText().toString();

        return pwd;
    }

    @Override
    public int getMode() {

        return mode;
    }

    @Override
    public String getVeitificationCode() {
        return vertificationCode;
    }

    @Override
    public String getRegion() {
        return mRegion;
    }

    @Override
    public void btnLoading(boolean loading) {
        btnComplate.setLoading(loading);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_complate) {
            L.i(TAG, "btn_complate click");
            // The keyboard is hidden only when a presenter exists to receive the confirm.
            if (mPresenter != null) {
                mPresenter.confirm();
                KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard on pause only if it is currently shown.
        if (KeyBoardUtils.isSoftInputShow((Activity) mContext)) {
            KeyBoardUtils.closeKeybord(edtPassword, mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy. This assumes it was created in
        // onCreate, since mPresenter is not null-checked here.
        mPresenter.onDestroy();
    }
}
