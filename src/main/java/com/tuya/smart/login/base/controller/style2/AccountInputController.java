/*
 * Drives a Mist template page where the user enters a phone number or email to start a
 * verification-code flow. initialState seeds the shared mUpdateState map from the launching
 * intent. The view-binding callbacks (tvErrorMsg, onTvTitle, editUserName, onLoginClear,
 * onNextButtonView) keep references to rendered views that later handlers use directly. onChange
 * keeps the username, mLoginType and the Next flag in step with the input. onNext builds the obj
 * payload and asks AccountInputPresenter for a code. When the presenter reports tag 12 through
 * modelResult, obj is sent to VerificationCodeInputActivity, so onNext must run before that result
 * arrives.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.utils.TextViewUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInputController extends ItemController implements IAccountInputView, ILoginHelperView {
    private static final String TAG = "AccountInputController";

    private AccountInputPresenter mPresenter;
    private TextView tvErrorMsg;
    protected Context mContext;
    /**
     * Holds the page state that is pushed into the template: title, username, isNext, countryCode,
     * countryName and errorMsg.
     */
    private Map mUpdateState = new HashMap(); //总的状态
    private int mLoginType; // 1 邮箱  0 手机  -1 无效
    private TextView editUserName;
    private ImageView mClearImg;
    private TextView tvTitle;
    protected Activity mActivity;
    String title;
    /**
     * Payload built in onNext and passed as the "obj" extra to the verification page; it stays
     * null until onNext has run.
     */
    Map obj;

    private float shouldEnableAlpha = 1;
    private float shouldDisableAlpha = 0.6F;

    /**
     * The presenter always receives the context cast to Activity, while mActivity is assigned only
     * when the context really is an Activity.
     */
    public AccountInputController(MistItem item) {
        super(item);
        mPresenter = new AccountInputPresenter((Activity) item.getMistContext().context, this);
        mContext = item.getMistContext().context;

        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }


    @Override
    public TemplateObject initialState() {
        L.i(TAG, "initialState");
        TemplateObject templateObject = new TemplateObject();
        // Reads the "_title_" and "_template_data_" extras. If the data map is missing, map.get
        // throws and the catch leaves username and isNext unset. Otherwise isNext is set to true
        // before the username is validated. The country is stored in both the state and the
        // presenter only when countryCode is present.
        title = mActivity.getIntent().getStringExtra("_title_");
        if (title != null) {
            mUpdateState.put("title", title);
        }

        Map map = (Map) mActivity.getIntent().getSerializableExtra("_template_data_");
        try {

            String username = (String) map.get("username");
            mUpdateState.put("username", username);
            mUpdateState.put("isNext", true);

            String countryCode = (String) map.get("countryCode");
            String countryName = (String) map.get("countryName");
            if (null != countryCode) {
                mUpdateState.put("countryCode", countryCode);
                mUpdateState.put("countryName", countryName);
                mPresenter.setmCountryName(countryName);
                mPresenter.setmCountryCode(countryCode);
            }
            checkType(username);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (mUpdateState != null) {
            templateObject.putAll(mUpdateState);
        }

        return templateObject;
    }


    /**
     * Handles edits only from text-field nodes, and works on the trimmed text. For example,
     * "12345" makes mLoginType 0 and isNext true, while "abc" makes it -1 and isNext false.
     */
    public void onChange(NodeEvent nodeEvent, Object o) {
        if (nodeEvent.view != null && nodeEvent.view instanceof MistTextFieldView) {
            clearErrorMsg();
            MistTextFieldView richTextView = (MistTextFieldView) nodeEvent.view;
            String account = richTextView.getText().toString().trim();

            boolean isNext = mUpdateState.get("isNext") != null ? (boolean) mUpdateState.get("isNext") : false;
            mUpdateState.put("username", account);

            // With empty input, checkType is skipped, so mLoginType keeps its old value; isNext
            // still ends up false because of the empty check below.
            if (TextUtils.isEmpty(account)) {
                mClearImg.setVisibility(View.GONE);
            } else {
                checkType(account);
                mClearImg.setVisibility(View.VISIBLE);
            }

            isNext = mLoginType != -1 && !TextUtils.isEmpty(account);
            mUpdateState.put("isNext", isNext);

            //输入框内容改变后，按钮状态变化
            String username = (String) mUpdateState.get("username");

            // Relies on onNextButtonView having bound mButtonView. An email gives the enabled
            // background and type 1. Text that parses as a Long gives type 0; for example,
            // "13800000000" parses, while "138-00" or more than 19 digits throws and leaves the
            // button disabled.
            if (TextUtils.isEmpty(username)) {
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
            } else if (ValidatorUtil.isEmail(username) == true) {
                mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                mLoginType = 1;
            } else {
                try {
                    Long.valueOf(username);
                    mLoginType = 0;
                    mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                } catch (Exception e) {
                    mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
                }
            }
        }

    }

    /**
     * The email check takes priority over the numeric check. Anything that is neither email nor a
     * parsable Long, null included since Long.valueOf throws on it, becomes -1.
     */
    public void checkType(String account) {
        if (ValidatorUtil.isEmail(account)) {
            mLoginType = 1;
        } else {
            try {
                Long.valueOf(account);
                mLoginType = 0;
            } catch (Exception e) {
                mLoginType = -1;
            }
        }
    }

    public void selectCountryCode(NodeEvent nodeEvent, Object o) {
        mPresenter.selectCountry();
    }

    private View mButtonView;

    /**
     * Binds the Next button and gives it a starting background from the stored username, using
     * CheckUtils.isPhone here instead of the Long parse used in onChange.
     */
    public void onNextButtonView(NodeEvent nodeEvent, Object o) {
        mButtonView = nodeEvent.view;

        String username = (String) mUpdateState.get("username");

        if (CheckUtils.isPhone(username) || ValidatorUtil.isEmail(username)) {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        } else {
            mButtonView.setBackgroundResource(R.drawable.login_bg_dark_disable_style2);
        }

    }


    public void onNext(NodeEvent nodeEvent, Object o) {
        // The keyboard is hidden before the isNext check, so it closes even when Next is disabled.
        KeyBoardUtils.hideSoftKeyboard(mActivity);
        Boolean isNext = (Boolean) mUpdateState.get("isNext");
        boolean canNext = isNext == null ? false : isNext;
        if (!canNext) {
            return;
        }

        final String countryCode = (String) mUpdateState.get("countryCode");
        final String username = (String) mUpdateState.get("username");
        if (mLoginType == 0) {
            // Records in global preferences whether the account is a phone or a mail account; any
            // type other than 0 counts as mail.
            PreferencesGlobalUtil.set("platform_key", "platform_phone");
        } else {
            PreferencesGlobalUtil.set("platform_key", "platform_mail");
        }

        // obj must be built before the code request, because gotoVertifyCodeActivity reads it once
        // the presenter reports success.
        obj = new HashMap();
        obj.put("title", mContext.getString(R.string.ty_input_validate_code));
        obj.put("username", mUpdateState.get("username"));
        obj.put("countryCode", mUpdateState.get("countryCode"));
        obj.put("mode", 1);
        // True for every type other than 1, so both phone and the -1 type send true.
        obj.put("isPhoneType", mLoginType != 1);
        if (mLoginType == 0) {
            // Type 0 requests an SMS code; any other type goes through emailCodeGet.
            mPresenter.mobileCodeGet(countryCode, username, 3);
        } else {
            mPresenter.emailCodeGet(countryCode, username, 3);
        }
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String countryCapital, boolean isFirst) {
        mUpdateState.put("countryName", countryName);
        mUpdateState.put("countryCode", countryCode);
        // With isFirst the country is stored without re-rendering the template.
        if (!isFirst) {
            updateState(mUpdateState);
        }
    }


    @Override
    public String getAccount() {
        return (String) mUpdateState.get("username");
    }

    @Override
    public int getMode() {
        // Always 1, the same mode that onNext puts into obj.
        return 1;
    }

    @Override
    public String getCountryCode() {
        return (String) mUpdateState.get("countryCode");
    }

    @Override
    public void btnLoading(boolean showLoading) {
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this.mActivity, VerificationCodeInputActivity.class);
        // The HashMap is sent as a Serializable extra.
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity(this.mActivity, intent, 0, false);
    }

    @Override
    public void modelResult(int tag, Result result) {
        // Tag 12 opens the verification page, and MSG_CODE_FAILURE shows the error from the
        // result; all other tags are ignored.
        switch (tag) {
            case 12:
                this.gotoVertifyCodeActivity();
                break;
            case AccountInputPresenter.MSG_CODE_FAILURE:
                this.setErrorMsg(result.getError(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void setErrorMsg(final String msg, final boolean isShake) {
        tvErrorMsg.setText(msg);
        AnimUtils.startShakeByPropertyAnim(editUserName);
    }


    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
        mUpdateState.put("errorMsg", "");
    }

    @Override
    public void stop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the error label and styles it orange at 13 dp.
     */
    public void tvErrorMsg(NodeEvent nodeEvent, Object o) {
        if (nodeEvent.view != null) {
            L.i(TAG, "tvErrorMsg");
            tvErrorMsg = (TextView) nodeEvent.view;
            tvErrorMsg.setTextColor(Color.parseColor("#E45100"));
            tvErrorMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    public void onTvTitle(NodeEvent nodeEvent, Object o) {
        L.i(TAG, "onTvTitle");
        if (nodeEvent.view != null) {
            tvTitle = (TextView) nodeEvent.view;
            tvTitle.setTextColor(Color.BLACK);

            // The resize watcher is added before setText, so the initial title is sized between 15
            // and 35 as well.
            tvTitle.addTextChangedListener(TextViewUtils.textAutoResizeWatcher(tvTitle, 15, 35));
            tvTitle.setText(title);
        }
    }

    public void editUserName(NodeEvent nodeEvent, Object o) {
        L.i(TAG, "editUserName");
        if (nodeEvent.view != null) {
            L.i(TAG, "editUserName != null");
            editUserName = (TextView) nodeEvent.view;
            editUserName.setFocusable(true);
            editUserName.setFocusableInTouchMode(true);
            editUserName.requestFocus(); //获取焦点 光标出现
        }
    }

    /**
     * Binds the clear icon and sets its first visibility from the stored username, so it matches a
     * prefilled account.
     */
    public void onLoginClear(NodeEvent nodeEvent, Object o) {
        if (nodeEvent.view != null) {
            mClearImg = (ImageView) nodeEvent.view;
            String username = (String) mUpdateState.get("username");
            if (!TextUtils.isEmpty(username)) {
                mClearImg.setVisibility(View.VISIBLE);
            } else {
                mClearImg.setVisibility(View.GONE);

            }
        }
    }


    public void clearUname(NodeEvent nodeEvent, Object o) {
        L.i("LoginController", "clearUname");

        // The stored name is cleared, Next is disabled and both are re-rendered; mLoginType keeps
        // its previous value until the next onChange.
        mUpdateState.put("username", "");
        mUpdateState.put("isNext", false);
        updateState(mUpdateState);
    }
}
