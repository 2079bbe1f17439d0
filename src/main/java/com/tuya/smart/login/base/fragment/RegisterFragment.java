/*
 * Collects a phone number or email address for registration and asks the presenter to send a
 * registration code to it. The host RegisterActivity supplies the presenter, the selected server
 * tag and the agreement text view setup. The arguments bundle supplies the mode and the initial
 * country. The register button is enabled only while the privacy toggle is checked and the trimmed
 * account text is valid for the current mode; text edits and taps on the toggle area both
 * recompute this. A click starts the loading state, which setErrorMsg or setLoadding later ends.
 */
package com.tuya.smart.login.base.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.ClickProxy;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

public class RegisterFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = "RegisterFragment";
    private RegisterActivity mActivity;
    public static final int PRIVACY_REQUEST_CODE = 0x65;
    private int mType;

    private TextView tvTitle;
    private TextView tvCountryInfo;
    private ImageView imgClear;
    private EditText edtAccount;
    private RelativeLayout rlCountryCode;
    private LoadingButton btnRegister;
    private TextView tvErrorMsg;
    private String countryCode;
    private String countryName;
    private LinearLayout llTglAgree;
    private ToggleButton tglAgreePrivacy;
    private TextView tvPravicyAgreement;
    private RegisterPresenter registerPresenter;
    /**
     * Set by setPhoneUi or setEmailUi, and read to choose which validator decides whether the
     * register button is enabled.
     */
    private int registerType = 0;

    public ClickProxy registerClistener = new ClickProxy(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the loading state, hides the keyboard and clears any old error before
            // choosing a phone or email request from the trimmed account text.
            L.i(TAG, "registerClistener click");
            btnRegister.setLoading(true);
            KeyBoardUtils.hideSoftKeyboard(getActivity());
            clearErrorMsg();
            String newName = getUserName();
            // code type 1: registration
            if (CheckUtils.isPhone(newName)) {
                // Phone is tested first, so text accepted by both validators takes the phone
                // route; text matching neither sends no request.
                registerPresenter.mobileCodeGet(countryCode, newName, mActivity.mSelectServerTag, 1);
            } else if (ValidatorUtil.isEmail(newName)) {
                registerPresenter.emailCodeGet(countryCode, newName, mActivity.mSelectServerTag, 1);
            }
        }
    }, 1000, new ClickProxy.IAgain() {
        @Override
        public void onAgain() {
            L.i(TAG, "onAgain");
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_register, container, false);

        // mActivity and registerPresenter are set only when the host is RegisterActivity; initData
        // and the click handlers use them without null checks, so the fragment needs that host.
        if (getActivity() instanceof RegisterActivity) {
            mActivity = (RegisterActivity) getActivity();
            registerPresenter = mActivity.registerPresenter;
        }
        // initView must run before initData, because initData writes into tvPravicyAgreement,
        // tvCountryInfo, tvTitle and edtAccount, which initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mActivity.initAgreeMent(tvPravicyAgreement);
        Bundle bundle = getArguments();
        // getArguments must be non-null and carry "type", "initCountryCode" and "initCountryName".
        // Any type other than REGISTER_TYPE_PHONE gets the email UI.
        mType = bundle.getInt("type");
        countryCode = bundle.getString("initCountryCode");
        countryName = bundle.getString("initCountryName");
        // Country line format: for example, name "France" and code "33" display as "France +33".
        tvCountryInfo.setText(countryName + " +" + countryCode);
        if (mType == RegisterActivity.REGISTER_TYPE_PHONE) {
            setPhoneUi();
        } else {
            setEmailUi();
        }
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvCountryInfo = view.findViewById(R.id.tv_country_info);
        imgClear = view.findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);
        edtAccount = view.findViewById(R.id.edt_account);
        edtAccount.addTextChangedListener(RegisterFragment.this);
        edtAccount.setFocusable(true);
        edtAccount.setFocusableInTouchMode(true);
        edtAccount.requestFocus();
        // Asks the window to keep the soft keyboard shown, so the focused account field can be
        // typed into at once.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tvErrorMsg = view.findViewById(R.id.tv_error_msg);
        btnRegister = view.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(registerClistener);
        // The button starts disabled; onTextChanged and the toggle area enable it once the input
        // is valid and the agreement is checked.
        btnRegister.setEnabled(false);
        rlCountryCode = view.findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        tglAgreePrivacy = view.findViewById(R.id.tgl_agree_privacy);
        // The toggle itself is not clickable; taps on llTglAgree flip it in onClick so that the
        // button state is recomputed at the same time.
        tglAgreePrivacy.setClickable(false);
        tvPravicyAgreement = view.findViewById(R.id.tv_privacy_agreement);
        llTglAgree = view.findViewById(R.id.ll_tgl_agree);
        llTglAgree.setOnClickListener(this);
    }


    private void setEmailUi() {
        registerType = RegisterActivity.REGISTER_TYPE_EMAIL;
        tvTitle.setText(R.string.login_register_by_email);
        edtAccount.setHint(R.string.login_change_email);
    }

    private void setPhoneUi() {
        registerType = RegisterActivity.REGISTER_TYPE_PHONE;
        tvTitle.setText(R.string.login_register_by_phone);
        edtAccount.setHint(R.string.login_change_phone);
    }

    /**
     * Updates the displayed country and the code sent with the next code request; sort and
     * showPhonePre are not used here.
     */
    public void setCountryInfo(String countryName, String countryCode, String sort, boolean showPhonePre) {
        tvCountryInfo.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            // 选择国家
            registerPresenter.selectCountry();
        } else if (id == R.id.img_clear) {
            // 清除
            edtAccount.setText("");
        } else if (id == R.id.ll_tgl_agree) {
            // Unchecking always disables the button. Checking enables it only if the current text
            // is valid for the mode, and when registerType is neither mode, either a valid email
            // or a valid phone number is enough.
            if (tglAgreePrivacy.isChecked()) {
                tglAgreePrivacy.setChecked(false);
                btnRegister.setEnabled(false);
                L.i(TAG, "tglAgreePrivacy.isChecked()");
            } else {
                if (!tglAgreePrivacy.isChecked()) {
                    L.i(TAG, "tglAgreePrivacy.setChecked(true)");
                    tglAgreePrivacy.setChecked(true);
                    if (registerType == RegisterActivity.REGISTER_TYPE_PHONE) {
                        if (CheckUtils.isPhone(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    } else if (registerType == RegisterActivity.REGISTER_TYPE_EMAIL) {
                        if (ValidatorUtil.isEmail(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    } else {
                        if (ValidatorUtil.isEmail(getUserName()) || CheckUtils.isPhone(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    }
                }
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public String getUserName() {
        return edtAccount.getText().toString().trim();
    }

    /**
     * Runs on each edit. For example, text of only spaces shows the clear icon, because visibility
     * uses the untrimmed length, while validation sees an empty trimmed string and disables the
     * button. When registerType matches neither mode, the button state is left unchanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearErrorMsg();
        String newName = s.toString().trim();
        if (s.length() > 0) {
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }
        boolean isCheck = tglAgreePrivacy.isChecked();
        //email模式  手机模式
        if (RegisterActivity.REGISTER_TYPE_EMAIL == registerType) {
            if (ValidatorUtil.isEmail(newName) && isCheck) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (RegisterActivity.REGISTER_TYPE_PHONE == registerType) {
            if (CheckUtils.isPhone(newName) && isCheck) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shows msg, optionally shakes the account field, and ends the loading state so the user can
     * try again.
     */
    public void setErrorMsg(String msg, boolean isShake) {
        tvErrorMsg.setText(msg);
        if (isShake) {
            AnimUtils.startShakeByPropertyAnim(edtAccount);
        }
        btnRegister.setLoading(false);
    }

    /**
     * 设置按钮显示加载圈圈
     */
    public void setLoadding(boolean loading) {
        // The null check covers calls made before onCreateView has found the button.
        if (btnRegister != null) {
            if (loading) {
                btnRegister.setLoading(true);
            } else {
                btnRegister.setLoading(false);
            }
        }
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    public void setAccount(String account, String countryCode, String countryName) {
        // Setting the text fires onTextChanged, which clears the error and recomputes the clear
        // icon and the button state from the new account.
        edtAccount.setText(account);
        tvCountryInfo.setText(countryName + " +" + countryCode);
    }

}
