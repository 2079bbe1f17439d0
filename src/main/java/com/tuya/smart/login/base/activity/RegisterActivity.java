/*
 * Runs an account registration screen that takes a phone number or an email, requires the privacy
 * agreement toggle, and asks RegisterPresenter to send a verification code. The launch intent and
 * country code pick the input mode. Launched with no register_type and with country code "86", the
 * screen uses the single edtAccount field. Any other launch uses a two-page ViewPager of
 * RegisterFragment instances, email first and phone second, and the username, error text and
 * loading state go to the page the adapter holds as currentFragment. The presenter reports back
 * through the IRegisterView callbacks, and the shared fields countryCode, countryName and
 * mSelectServerTag feed the intents for the code screen, the login screen and the region picker.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.fragment.RegisterFragment;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.ClickProxy;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.utils.StatusAndNavigationBarUtil;
import com.tuya.smart.login.base.utils.TextParser;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.BaseActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends BaseActivity
        implements IRegisterView, View.OnClickListener, TextWatcher {
    private static final String TAG = "RegisterActivity";
    public static final int PRIVACY_REQUEST_CODE = 0x65;
    /**
     * Register type values: 1 is phone, 2 is email and 3 accepts either. Fragments get 1 or 2
     * through their "type" argument, while 3 is set only by setPhoneEmail for the single-field
     * mode.
     */
    public static int REGISTER_TYPE_PHONE = 1;
    public static int REGISTER_TYPE_EMAIL = 2;
    private static int REGISTER_TYPE_EMAIL_PHONE = 3;
    private TextView tvTitle;
    private TextView tvCountryInfo;
    private ImageView imgClear;
    private EditText edtAccount;
    private TextView mToolbar_right;
    private TextView tvErrorMsg;
    private LoadingButton btnRegister;
    private RelativeLayout rlCountryCode;
    /**
     * Stays 0 in pager mode. With 0, onTextChanged matches none of its branches, while the
     * agreement toggle and gotoVertifyCodeActivity treat it like type 3 and test both phone and
     * email.
     */
    private int registerType = 0;

    private TextView tvPravicyAgreement;
    private ToggleButton tglAgreePrivacy;
    public RegisterPresenter registerPresenter;
    private Context context;
    /**
     * When the country code equals this and no register_type was passed, initData picks the
     * single-field layout instead of the pager.
     */
    private static final String CHINA_CODE = "86";
    /**
     * Preference key under which showRegin stores the chosen server as a JSON string.
     */
    private static final String SP_SELECT_SERVER = "selectServer";
    private PhoneEmailPagerAdapter mPhoneEmailPagerAdapter;
    /**
     * True routes getUserName to edtAccount. False routes it to the current pager fragment, which
     * needs the adapter to exist.
     */
    private boolean isChina = false;
    private String countryCode;
    private String countryName;
    public Toolbar toolBar;
    public String mSelectServerTag;
    private PagerTab mPagerTab;
    private ViewPager mVp_foreign;
    /**
     * Set by showRegin. Once true, later country changes in setCountryInfo no longer overwrite the
     * region title and tag.
     */
    private boolean isSelected = false;
    private int mRegister_type;
    private String mUsername;
    private LinearLayout llTglAgree;
    private boolean isPhoneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusAndNavigationBarUtil.setNavigationBarColor(this, Color.WHITE, 0x32);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);

        context = this;
        // The toolbar must be found before setRegisterDisplayHomeAsUpEnabled, or that call returns
        // without setting the icon. Views are bound before the presenter is created, so the
        // callbacks that write to tvCountryInfo and mToolbar_right find them.
        initRegisterToolbar();
        setRegisterDisplayHomeAsUpEnabled();
        initView();
        initPresenter();
        // Runs before initData, so a country set here can still be replaced by the intent extras,
        // and initData's CHINA_CODE test sees the final countryCode.
        registerPresenter.initCountryInfo();
        initData();
        initChangeToolbar();

    }

    /**
     * Passing a null listener makes the fallback below send navigation clicks to onBackPressed.
     */
    private void setRegisterDisplayHomeAsUpEnabled() {
        setToolbarDisplayHomeAsUpEnabled(com.syteno.stencil.R.drawable.tysmart_back, null);
    }

    /**
     * Returns silently if toolBar is still null, so initRegisterToolbar has to run first.
     */
    protected void setToolbarDisplayHomeAsUpEnabled(int arrawDrawRes, View.OnClickListener onClickListener) {
        if (toolBar == null) return;
        toolBar.setNavigationIcon(arrawDrawRes);
        if (null != onClickListener) {
            toolBar.setNavigationOnClickListener(onClickListener);
        } else {
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        BaseActivityUtils.back(this);
        super.onBackPressed();
        // Applied after the activity finishes, so leaving slides this screen out to the right.
        overridePendingTransition(com.syteno.stencil.R.anim.slide_in_left,
                com.syteno.stencil.R.anim.slide_out_right);
    }

    /**
     * Requires the inflated menu to contain a TextView with id register_change_ui; otherwise the
     * lookup returns null and setTextColor throws.
     */
    private void setToolBarMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (toolBar == null) return;
        toolBar.inflateMenu(menuRes);
        toolBar.setOnMenuItemClickListener(listener);
        TextView menuItem = toolBar.findViewById(R.id.register_change_ui);
        menuItem.setTextColor(ContextCompat.getColor(context, R.color.color_495054));
    }

    /**
     * Looks the toolbar up only once and keeps any reference already set.
     */
    private void initRegisterToolbar() {
        if (toolBar == null) {
            toolBar = findViewById(R.id.login_register_toolbar_top_view);
        }
    }

    private void initData() {
        // Defaults to 0 when the extra is absent, which is the only value that allows the
        // single-field mode.
        mRegister_type = getIntent().getIntExtra("register_type", 0);
        String username = getIntent().getStringExtra("username");
        String country_code = getIntent().getStringExtra("countryCode");
        String country_name = getIntent().getStringExtra("countryName");
        isPhoneType = getIntent().getBooleanExtra("isPhoneType", false);
        // The three extras are taken only together. If, say, username is given but countryName is
        // empty, none is copied, mUsername stays null and the country from setCountryInfo remains.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(country_code) && !TextUtils.isEmpty(country_name)) {
            mUsername = username;
            countryCode = country_code;
            countryName = country_name;
        }
        // Only a zero register_type with country code "86" gives the single field and agreement
        // text. Any other combination, including a nonzero type with "86", gives the pager.
        if (mRegister_type == 0) {
            if (CHINA_CODE.equals(countryCode)) {
                setPhoneEmail();
                initAgreeMent(tvPravicyAgreement);
                isChina = true;
            } else {
                initViewPager();
                isChina = false;
            }
        } else {
            initViewPager();
            isChina = false;
        }
    }

    private void initViewPager() {
        // A new adapter is built each time, and its pages read countryCode and countryName when
        // they are created.
        mPhoneEmailPagerAdapter = new PhoneEmailPagerAdapter(getSupportFragmentManager());
        mVp_foreign.setAdapter(mPhoneEmailPagerAdapter);
        mPagerTab.setViewPager(mVp_foreign);
        // Prefilling happens only when initData accepted a username.
        if (!TextUtils.isEmpty(mUsername)) {
            // Posted so it runs after the pager has laid out and made a page primary, since
            // setAccount reaches the fragment through currentFragment. With isPhoneType, page 1,
            // which getItem makes the phone page, is selected first.
            mVp_foreign.post(new Runnable() {
                @Override
                public void run() {
                    if (isPhoneType) {
                        mVp_foreign.setCurrentItem(1);
                    }
                    ((RegisterFragment) (mPhoneEmailPagerAdapter.currentFragment)).setAccount(mUsername, countryCode, countryName);
                }
            });
        }
    }

    private void initChangeToolbar() {
        String server = "";
        if (!TextUtils.isEmpty(server)) {
            Region.Server selectServer = JSONObject.parseObject(server, Region.Server.class);
            if (selectServer != null) {
                isSelected = true;
                mToolbar_right.setText(selectServer.getName());
                mSelectServerTag = selectServer.getServer();
            }
        } else {
            // changeRightTitle sets both the toolbar text and mSelectServerTag from the current
            // country code.
            changeRightTitle(countryCode);
        }
        mToolbar_right.setVisibility(View.VISIBLE);
        mToolbar_right.setVisibility(View.GONE);
        // The title ends hidden and not clickable, but mSelectServerTag keeps its value and is
        // still passed on as select_region_code.
        mToolbar_right.setClickable(false);
    }

    /**
     * Maps the default region for the phone code to a title and a server tag. "SH" shares the "AY"
     * title and tag, and any other result, including null, falls through to the "EU" title and
     * tag.
     */
    private void changeRightTitle(String code) {
        String city = TuyaSmartNetWork.getDefaultRegionByPhoneCode(code);
        String title;
        if (city == "AY" || city == "SH") {
            title = getString(R.string.login_region_ay);
            mSelectServerTag = "AY";
        } else if (city == "AZ") {
            title = getString(R.string.login_region_az);
            mSelectServerTag = "AZ";
        } else {
            title = getString(R.string.login_region_eu);
            mSelectServerTag = "EU";
        }
        mToolbar_right.setText(title);
    }

    private void setPhoneEmail() {
        // Type 3 lets onTextChanged and the register click accept either a phone number or an
        // email in the one field.
        registerType = REGISTER_TYPE_EMAIL_PHONE;
        tvTitle.setText(R.string.login_register);
        // Without a username only a hint is shown. setText fires onTextChanged, which checks the
        // text against the current toggle state before enabling the button.
        if (TextUtils.isEmpty(mUsername)) {
            edtAccount.setHint(R.string.ty_phone_email);
        } else {
            edtAccount.setText(mUsername);
        }
        mVp_foreign.setVisibility(View.GONE);
        mPagerTab.setVisibility(View.GONE);
    }

    /**
     * Builds the agreement line as plain tip text, a clickable service agreement, a plain "and",
     * then a clickable privacy link. Each click asks the presenter for a document and shows a
     * full-page loader that onServiceResult hides.
     */
    public void initAgreeMent(TextView initAgree) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String sBlank = context.getString(R.string.ty_private_user_agree_tip) + " ";
        String sAgree = context.getString(R.string.service_agreement);
        String sPrivate = context.getString(R.string.privacy);
        ssb.append(sBlank + sAgree + sPrivate);
        TextParser textParser = new TextParser();
        textParser.append(sBlank, 13, ContextCompat.getColor(context, R.color.device_subtitle_font));
        textParser.append(sAgree, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPresenter.getService();
                ProgressUtils.showLoadingViewFullPage(RegisterActivity.this);
            }
        });
        textParser.append(" " + context.getString(R.string.login_and) + " ", 13, context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(sPrivate, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPresenter.getPrivacy();
                ProgressUtils.showLoadingViewFullPage(RegisterActivity.this);
            }
        });
        textParser.parse(initAgree);
    }

    private void initPresenter() {
        // The activity is passed both as the Context and as the IRegisterView that receives
        // results.
        registerPresenter = new RegisterPresenter(this.context, this);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mToolbar_right = findViewById(R.id.toolbar_right);
        mToolbar_right.setOnClickListener(this);
        tvCountryInfo = findViewById(R.id.tv_country_info);
        imgClear = findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);

        edtAccount = findViewById(R.id.edt_account);
        edtAccount.addTextChangedListener(this);
        edtAccount.setFocusable(true);
        edtAccount.setFocusableInTouchMode(true);
        edtAccount.requestFocus();
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        btnRegister = findViewById(R.id.btn_register);
        // Register clicks go through the ClickProxy wrapper defined further down rather than this
        // activity's onClick.
        btnRegister.setOnClickListener(registerClistener);
        // Starts disabled. Only onTextChanged or the agreement row enable it, and only when the
        // input validates and the toggle is checked.
        btnRegister.setEnabled(false);

        rlCountryCode = findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);

        tglAgreePrivacy = findViewById(R.id.tgl_agree_privacy);
        // The toggle takes no direct taps. Taps on llTglAgree flip it in onClick, so the button
        // state is recomputed in the same step.
        tglAgreePrivacy.setClickable(false);
        tvPravicyAgreement = findViewById(R.id.tv_privacy_agreement);

        llTglAgree = findViewById(R.id.ll_tgl_agree);
        llTglAgree.setOnClickListener(this);

        mPagerTab = findViewById(R.id.tb_layout);
        mVp_foreign = findViewById(R.id.vp_foreign);
    }

    /**
     * Opens the region picker with the current country and region tag under request code 0x02, the
     * same request the toolbar_right click sends; the result reaches the presenter through
     * onActivityResult.
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", mSelectServerTag);
            ActivityUtils.startActivityForResult(RegisterActivity.this, intent, 0x02, 0, false);
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown; the null check covers a
        // presenter that was never created.
        if (registerPresenter != null) {
            registerPresenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideSoftKeyboard((Activity) context);
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String region, boolean isFirst) {

        // For ("China", "86") the label reads "China +86", this.countryCode becomes "86" and
        // this.countryName "China".
        this.tvCountryInfo.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;

        // Only a later change, not the first report, is pushed to the fragments and may update the
        // region title.
        if (!isFirst) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Every fragment in the manager is cast to RegisterFragment, so this relies on no
            // other fragment type being attached.
            for (Fragment fragment : fragments) {
                ((RegisterFragment) fragment).setCountryInfo(countryName, countryCode, region, isFirst);
            }
            // The region title follows the country only until showRegin has set the field.
            if (!RegisterActivity.this.isSelected) {
                changeRightTitle(countryCode);
            }

        }

    }

    @Override
    public String getUserName() {
        // Trims the single-field text, so surrounding spaces never reach validation or the
        // presenter.
        if (isChina) {
            return edtAccount.getText().toString().trim();
        } else {
            return getFragmentUserName();
        }
    }


    /**
     * Needs initViewPager to have run and a page to be primary; otherwise the adapter or
     * currentFragment is null.
     */
    public String getFragmentUserName() {

        return ((RegisterFragment) (mPhoneEmailPagerAdapter.currentFragment)).getUserName();

    }


    @Override
    public void onServiceResult(boolean success, String msg, String url, int type) {
        // Hides the loader shown by the agreement links whether or not the request succeeded.
        ProgressUtils.hideLoadingViewFullPage();
        if (success) {
            Bundle bundle = new Bundle();
            // Type 2 is titled as the service agreement and type 1 as privacy. Any other type
            // opens the URL with no Title entry, and "Login" is always false.
            if (type == 2) {
                bundle.putString("Title", context.getString(R.string.service_agreement));
            } else if (type == 1) {
                bundle.putString("Title", context.getString(R.string.privacy));

            }
            bundle.putBoolean("Login", false);
            UrlRouter.execute(context, url, bundle);
        } else {
            ToastUtil.showToast(context, msg);
        }

    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_country_code) {
            // Country selection is left to the presenter; a new choice comes back through
            // setCountryInfo.
            registerPresenter.selectCountry();

        } else if (i == R.id.img_clear) {
            // Clearing fires onTextChanged, which hides the clear icon and disables the button
            // because the empty input fails every check.
            edtAccount.setText("");

        } else if (i == R.id.btn_register) {
        } else if (i == R.id.ll_tgl_agree) {
            // Unchecking always disables the button, whatever the input.
            if (tglAgreePrivacy.isChecked()) {
                tglAgreePrivacy.setChecked(false);
                btnRegister.setEnabled(false);
                L.i(TAG, "tglAgreePrivacy.isChecked()");

            } else if (!tglAgreePrivacy.isChecked()) {
                L.i(TAG, "tglAgreePrivacy.setChecked(true)");

                // Checking enables the button only when the current username passes the check for
                // registerType. Type 0 and type 3 both land in the last branch and accept a phone
                // or an email.
                tglAgreePrivacy.setChecked(true);
                if (registerType == REGISTER_TYPE_PHONE) {
                    if (CheckUtils.isPhone(getUserName())) {
                        btnRegister.setEnabled(true);
                        L.i(TAG, "btnRegister.setEnabled(true)");
                    }
                } else if (registerType == REGISTER_TYPE_EMAIL) {
                    if (ValidatorUtil.isEmail(getUserName())) {
                        btnRegister.setEnabled(true);
                        L.i(TAG, "btnRegister.setEnabled(true)");
                    }
                } else {
                    if (ValidatorUtil.isEmail(getUserName())
                            || CheckUtils.isPhone(getUserName())) {
                        btnRegister.setEnabled(true);
                        L.i(TAG, "btnRegister.setEnabled(true)");
                    }
                }

            }

        } else if (i == R.id.toolbar_right) {
            // Opens the region picker with the same extras and request code 0x02 as
            // menuItemClickListener.
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", mSelectServerTag);
            ActivityUtils.startActivityForResult(RegisterActivity.this, intent, 0x02, 0, false);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Listens only to edtAccount, so it drives the button just in single-field mode; the pager
     * fragments handle their own fields.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearErrorMsg();

        String userInput = s.toString().trim();

        // The input is trimmed first, so text made only of spaces counts as empty and hides the
        // clear icon.
        if (!TextUtils.isEmpty(userInput)) {//add clear
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }

        // The button needs both a valid input for the current type and a checked toggle; either
        // failing disables it.
        boolean isAgree = tglAgreePrivacy.isChecked();
        if (REGISTER_TYPE_EMAIL == registerType) {
            if (ValidatorUtil.isEmail(userInput) && isAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (REGISTER_TYPE_PHONE == registerType) {
            if (CheckUtils.isPhone(userInput) && isAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (REGISTER_TYPE_EMAIL_PHONE == registerType) {
            boolean isphone_email = CheckUtils.isPhone(userInput) || ValidatorUtil.isEmail(userInput);
            if (isphone_email && isAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void modelResult(int requestCode, Result result) {
        // Loading stops first for every request code, including codes this switch ignores.
        btnRegister.setLoading(false);
        switch (requestCode) {
            // MSG_CODE_SENT leads to the verification code screen. MSG_CODE_FAILURE carries an
            // error result.
            case RegisterPresenter.MSG_CODE_SENT:
                // Opens the code screen first, then clears the fragment's loading state. In
                // single-field mode there is no adapter, so that second call does nothing.
                gotoVertifyCodeActivity();
                setFragmentLoadding(false);
                break;
            case RegisterPresenter.MSG_CODE_FAILURE: {
                // Error text is shown only for screens launched without a register_type. Both the
                // activity field and the current fragment get it, and whichever does not exist is
                // skipped.
                if (mRegister_type == 0) {
                    setErrorMsg(result.getError(), true);
                    setFragmentErrorMsg(result.getError(), true);
                }
                // Only IS_EXISTS leads to further action, the go-to-login dialog; the other known
                // codes are just logged.
                if (result.getErrorCode().equals("IS_EXISTS")) {
                    L.i(TAG, "user exists！");
                    userExistDialog();
                } else if (result.getErrorCode().equals("EMAIL_WRONG")) {
                    L.i(TAG, "email format error！");
                } else if (result.getErrorCode().equals("USER_MOBILE_ERROR")) {
                    L.i(TAG, "mobile format error！");
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Does nothing in single-field mode, where mPhoneEmailPagerAdapter is never created.
     */
    private void setFragmentErrorMsg(String msg, boolean isShake) {
        if (mPhoneEmailPagerAdapter != null && mPhoneEmailPagerAdapter.currentFragment != null) {
            ((RegisterFragment) mPhoneEmailPagerAdapter.currentFragment).setErrorMsg(msg, isShake);
        }
    }

    private void setFragmentLoadding(boolean isLoadding) {
        if (mPhoneEmailPagerAdapter != null && mPhoneEmailPagerAdapter.currentFragment != null) {
            ((RegisterFragment) mPhoneEmailPagerAdapter.currentFragment).setLoadding(isLoadding);
        }
    }

    @Override
    public void setErrorMsg(String msg, boolean isShake) {
        tvErrorMsg.setText(msg);
        if (isShake) {
            // The shake always targets edtAccount, including in pager mode.
            AnimUtils.startShakeByPropertyAnim(edtAccount);
        }
    }

    /**
     * Two-page adapter with email at position 0 and phone at position 1. currentFragment is how
     * the activity reaches the page the user sees.
     */
    public class PhoneEmailPagerAdapter extends FragmentPagerAdapter {

        public Fragment currentFragment;

        public PhoneEmailPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The ViewPager calls this whenever the primary page changes, so currentFragment
            // follows swipes and tab taps.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            RegisterFragment registerFragment = new RegisterFragment();
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putInt("type", REGISTER_TYPE_EMAIL);
                    break;
                case 1:
                    bundle.putInt("type", REGISTER_TYPE_PHONE);
                    break;
                default:
                    bundle.putInt("type", REGISTER_TYPE_EMAIL);
                    break;
            }

            // Each page copies the country at creation time; later changes reach live pages only
            // through setCountryInfo.
            bundle.putString("initCountryCode", countryCode);
            bundle.putString("initCountryName", countryName);
            registerFragment.setArguments(bundle);
            return registerFragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.login_email);
                case 1:
                    return getString(R.string.login_phone);
                default:
                    return getString(R.string.login_email);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the presenter, including the 0x02 region-picker request and
        // the country selection.
        registerPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showRegin(Region.Server server) {
        // Stores the server as JSON under the selectServer key, then takes its tag for later
        // requests and sets isSelected so country changes stop overriding it.
        PreferencesGlobalUtil.set(SP_SELECT_SERVER, JSONObject.toJSONString(server));
        mSelectServerTag = server.getServer();
        mToolbar_right.setVisibility(View.VISIBLE);
        mToolbar_right.setText(server.getName());
        isSelected = true;
        mToolbar_right.setVisibility(View.GONE);
        mToolbar_right.setClickable(false);
    }

    /**
     * The register click is wrapped in ClickProxy with 1000L, and the IAgain callback only logs
     * when ClickProxy calls onAgain.
     */
    public ClickProxy registerClistener = new ClickProxy(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.i(TAG, "registerClistener click");

            btnRegister.setLoading(true);
            KeyBoardUtils.hideSoftKeyboard((Activity) context);
            clearErrorMsg();
            String username = getUserName();

            // Phone is checked before email, so an input passing both is sent as a phone. An input
            // passing neither sends no request.
            if (CheckUtils.isPhone(username)) {
                registerPresenter.mobileCodeGet(countryCode, username, mSelectServerTag, 1);
            } else if (ValidatorUtil.isEmail(username)) {
                registerPresenter.emailCodeGet(countryCode, username, mSelectServerTag, 1);
            }
        }
    }, 1000L, new ClickProxy.IAgain() {
        @Override
        public void onAgain() {
            L.i(TAG, "onAgain");
        }
    });


    /**
     * 账户已存在
     */
    public void userExistDialog() {
        // Confirming opens LoginActivity prefilled with the current username and country;
        // cancelling does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                null,
                context.getString(R.string.login_error_gotologin),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("username", getUserName());
                        intent.putExtra("logintype", "login");

                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("countryName", countryName);
                        ActivityUtils.startActivity((Activity) context, intent, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }

        );
    }

    /**
     * 跳转到输入验证码页面。
     */
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(context, VerificationCodeInputActivity.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("countryCode", countryCode);
        map.put("select_region_code", mSelectServerTag);
        // Types 1 and 2 fix isPhoneType directly. Pager mode (type 0) and single-field mode (type
        // 3) decide it by whether the username passes the phone check.
        if (registerType == REGISTER_TYPE_PHONE) {
            map.put("isPhoneType", true);
        } else if (registerType == REGISTER_TYPE_EMAIL) {
            map.put("isPhoneType", false);
        } else {
            if (CheckUtils.isPhone(getUserName())) {
                map.put("isPhoneType", true);

            } else {
                map.put("isPhoneType", false);

            }
        }
        map.put("username", getUserName());
        map.put("title", getString(R.string.ty_input_validate_code));

        map.put("mode", 1);

        // HashMap is Serializable, so the whole map travels as the single extra "obj" together
        // with mode 1 and the prompt title.
        intent.putExtra("obj", (Serializable) map);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    public void clearErrorMsg() {
        // Empties only the activity's error view. Fragment error text is set only through
        // setFragmentErrorMsg.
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
