/*
 * Drives a template-based form that either logs in or binds a phone number by SMS code. Template
 * events such as onChange, onGetValidateCode and onLogin write into the shared mUpdateState map.
 * The presenter reads phone and code back through getPhone and getValidateCode, and reports
 * results to modelResult. A scheduled executor runs the 60-second resend countdown. initialState
 * creates the presenter only when biz data is present, so the handlers that call the presenter
 * depend on initialState having run with biz data first.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.BindCellPhonePresenter;
import com.tuya.smart.login.base.presenter.LoginWithPhonePresenter;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SmsLoginController extends ItemController implements ILoginHelperView, ILoginWithPhoneView {

    private Context mContext;
    private Activity mActivity;

    /**
     * Get-code label captured on the first tap of the get-code control; while it is null,
     * countdown ticks go through updateState instead of setting text directly.
     */
    private MistTextView mTextView;

    /**
     * Holds a BindCellPhonePresenter instead when the mode is not phone_smslogin, so every
     * presenter call here goes to whichever one initialState chose.
     */
    private LoginWithPhonePresenter mLoginWithPhonePresenter;


    /**
     * Template state keyed by field name: "username", "validateCode", "isEnable", "isGetEnable",
     * "get", country name and code, and "validateCodeFocus". It is written both by UI callbacks
     * and by the countdown task, whose work is posted to the UI thread.
     */
    private Map mUpdateState = new HashMap();

    /**
     * Captured by the onLoginButtonView event; until then onChange updates state but skips styling
     * the button.
     */
    private View onLoginButtonView;

    public SmsLoginController(MistItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistContext().context;
        // The Mist context must be an Activity, or this cast throws ClassCastException while the
        // controller is being built.
        mActivity = (Activity) mContext;
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        // Without biz data no presenter is created and no biz keys reach the template.
        if (mistItem.getBizData() != null) {
            Map maps = (Map) mistItem.getBizData();
            // Only the exact mode "phone_smslogin" selects the login presenter; any other mode, or
            // a missing one, selects phone binding.
            if (TextUtils.equals("phone_smslogin", (String) maps.get("mode"))) {
                mLoginWithPhonePresenter = new LoginWithPhonePresenter(mistItem.getMistContext().context, this);
            } else {
                mLoginWithPhonePresenter = new BindCellPhonePresenter(mistItem.getMistContext().context, this);

            }
            templateObject.putAll(maps);

        }
        // These defaults are put after the biz data, so they override biz keys with the same
        // names.
        templateObject.put("validateCodeFocus", false);
        templateObject.put("ty_get_validate_code",mContext.getResources().getString(R.string.ty_get_validate_code));
        // Merged last so that a rebuilt template keeps what the user already typed, the focus flag
        // and the country, over both biz data and defaults.
        if(mUpdateState!=null&&mUpdateState.size()>0){
            templateObject.putAll(mUpdateState);
        }

        return templateObject;
    }

    /**
     * Seconds left in the resend countdown; it is 60 whenever no countdown is running.
     */
    private int index = 60;

    /**
     * Stores the changed field under the event's key and then recomputes whether login is allowed.
     * Events that do not come from a text field only trigger the recompute.
     */
    public void onChange(NodeEvent nodeEvent, Object o) {
        if (o != null) {
            Map params = ((Map) o);
            String key = (String) params.get("key");
            if (nodeEvent.view != null && nodeEvent.view instanceof MistTextFieldView) {
                MistTextFieldView mistTextFieldView = (MistTextFieldView) nodeEvent.view;
                String text = mistTextFieldView.getText().toString();
                // Only the username is stripped of spaces, so "138 0013 8000" is stored as
                // "13800138000"; the validate code is stored as typed.
                if (key.equals("username") && text.contains(" ")){
                    text = text.replace(" ","");
                }
                mUpdateState.put(key, text);
            }
            String phone = (String) mUpdateState.get("username");
            String validateCode = (String) mUpdateState.get("validateCode");
            Boolean isButtonEnable = (Boolean) mUpdateState.get("isEnable");
            Boolean isButtonEnableValue;
            if (isButtonEnable == null) {
                isButtonEnableValue = false;
            } else {
                isButtonEnableValue = isButtonEnable;
            }
            // Login is enabled exactly when both the stored phone and code are non-empty; a
            // previously stored flag does not change the outcome.
            isButtonEnableValue = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(validateCode);
            mUpdateState.put("isEnable", isButtonEnableValue);
            if (onLoginButtonView != null) {
                onLoginButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                // The button is only dimmed to 0.6 alpha, not disabled, so onLogin checks isEnable
                // itself before logging in.
                onLoginButtonView.setAlpha(isButtonEnableValue ? 1f : 0.6f);
            }
        }

    }


    public void onLoginButtonView(NodeEvent nodeEvent, Object o) {
        onLoginButtonView = nodeEvent.view;
    }

    /**
     * A missing isGetEnable counts as true. After a request it is set to false, so further taps
     * only toast until a code failure or the end of the countdown sets it back.
     */
    public void onGetValidateCode(NodeEvent nodeEvent, Object o) {
        if (nodeEvent.view instanceof MistTextView) {
            mTextView = (MistTextView) nodeEvent.view;
            mTextView.setTextColor(0xFF4285F4);
        }
        String phone = (String) mUpdateState.get("username");
        Boolean isEnable = (Boolean) mUpdateState.get("isGetEnable");
        isEnable = isEnable == null ? true : isEnable;
        if (!TextUtils.isEmpty(phone) && isEnable) {
            mLoginWithPhonePresenter.getValidateCode();
            mUpdateState.put("isGetEnable", false);
        } else {
            // This toast also appears while a countdown is running with a valid phone, because
            // isGetEnable is false then.
            ToastUtil.shortToast(mContext, R.string.phone_number_is_not_correct);
        }
    }

    /**
     * Focus flags only change the state map; they reach the template the next time the state is
     * pushed or rebuilt.
     */
    public void enterCodeFocuse(NodeEvent nodeEvent, Object o) {
        mUpdateState.put("validateCodeFocus", true);

    }

    public void enterPhoneFocus(NodeEvent nodeEvent, Object o) {
        mUpdateState.put("validateCodeFocus", false);
    }


    public void selectCountryCode(NodeEvent nodeEvent, Object o) {
        mLoginWithPhonePresenter.selectCountry();
    }

    /**
     * Relies on the isEnable flag that onChange keeps, so a tap with an empty field does nothing.
     */
    public void onLogin(NodeEvent nodeEvent, Object o) {
        Boolean isButtonEnable = (Boolean) mUpdateState.get("isEnable");
        if (isButtonEnable == null ? false : isButtonEnable) {
            mLoginWithPhonePresenter.login();
        }
    }


    @Override
    public void modelResult(int tag, Result result) {
        // MSG_CODE_SENT starts the countdown. MSG_CODE_FAILURE allows a new request again and
        // shows the error.
        switch (tag) {
            case LoginWithPhonePresenter.MSG_CODE_SENT:
                disableGetValidateCode();
                break;
            case LoginWithPhonePresenter.MSG_CODE_FAILURE:
                resetGetValidateCode();
                ToastUtil.shortToast(mContext, result.error);
                break;
            case LoginWithPhonePresenter.MSG_LOGIN_SUCCESS:
                ProgressUtil.hideLoading();
                PreferencesUtil.set("login_from", 0);
                break;
            case LoginWithPhonePresenter.MSG_LOGIN_FAILURE:
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, result.error);
                break;
            case BindCellPhonePresenter.MSG_BIND_SUCCESS:
                // Saves the space-stripped username from the state map as the user's mobile
                // number, then returns from the activity.
                TuyaHomeSdk.getUserInstance().getUser().setMobile(this.getPhone());
                TuyaHomeSdk.getUserInstance().saveUser(TuyaHomeSdk.getUserInstance().getUser());
                ActivityUtils.back(mActivity);

                break;
            case BindCellPhonePresenter.MSG_BIND_FAILURE:
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, result.error);

                break;
            default:
                break;
        }
    }

    /**
     * Only re-allows requesting a code; a running countdown is left as it is.
     */
    private void resetGetValidateCode() {
        mUpdateState.put("isGetEnable", true);
    }


    /**
     * Presenter requests to show loading or toasts through these callbacks have no effect here;
     * modelResult hides loading and shows errors itself.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int i) {
    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showToast(int i) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void checkValidateCode() {

    }

    /**
     * Both getters return null until onChange has stored the field.
     */
    @Override
    public String getPhone() {
        return (String) this.mUpdateState.get("username");
    }

    @Override
    public String getValidateCode() {
        return (String) this.mUpdateState.get("validateCode");
    }


    /**
     * Non-null exactly while a countdown runs; the tick checks it to drop stale work, and
     * disableGetValidateCode checks it to avoid a second schedule.
     */
    private ScheduledThreadPoolExecutor mExcutor;

    /**
     * Fires every second on the executor thread and does its work on the UI thread, skipping ticks
     * left over after the countdown was cancelled. The first tick, at delay 0, shows "59s". After 60
     * ticks index reaches 0, and the next tick stops the executor, restores 60 and allows a new
     * request. View changes are posted to the UI thread; without a captured text view the whole
     * state goes through updateState.
     */
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            if (mExcutor == null) {
                return;
            }
            if (index > 0) {
                index--;
                mUpdateState.put("isGetEnable", false);
                // For example, when index drops from 46 to 45 the template label becomes "45s".
                mUpdateState.put("get", index + "s");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mTextView != null) {
                            mTextView.setText(index + "s");
                            mTextView.requestLayout();
                        } else {
                            updateState(mUpdateState);
                        }

                    }
                });
            } else {
                mExcutor.shutdownNow();
                mExcutor = null;
                index = 60;
                mUpdateState.put("isGetEnable", true);
                // The state label becomes the re-get string, while a captured text view instead
                // shows the get-code string underlined.
                mUpdateState.put("get", mContext.getString(R.string.login_reget_code));
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView != null) {
                            mTextView.setText(Html.fromHtml("<u>" + mContext.getString(R.string.ty_get_validate_code) + "</u>"));

                        } else {
                            updateState(mUpdateState);
                        }

                    }
                });
                return;
            }
                }
            });
        }
    };

    /**
     * Unlike stop, this resets index and the flag even when no countdown is running.
     */
    @Override
    public void enableGetValidateCode() {
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
        index = 60;
        this.mUpdateState.put("isGetEnable", true);

    }

    /**
     * Repeated MSG_CODE_SENT results do not restart the countdown or add a second schedule; the
     * zero initial delay makes the first tick immediate.
     */
    @Override
    public void disableGetValidateCode() {
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(2);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void setCountdown(int i) {

    }

    /**
     * During initialisation the country is only stored, and initialState picks it up through the
     * mUpdateState merge; a later selection re-renders at once.
     */
    @Override
    public void setCountry(String name, String code, boolean init) {
        this.mUpdateState.put("countryName", name);
        this.mUpdateState.put("countryCode", code);
        if (!init) {
            updateState(mUpdateState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 11 is handled here, with RESULT_OK going to the login home; every other
        // result goes to the presenter.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                LoginHomeHelper.login(mContext);
            }
        } else {
            mLoginWithPhonePresenter.onActivityResult(requestCode, resultCode, intent);
        }

    }


    @Override
    public void finishActivity() {

    }

    @Override
    public void stop() {
        // Cancels the countdown and allows a new request, with the full 60 seconds for the next one.
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
            index = 60;
            mUpdateState.put("isGetEnable", true);
        }
    }

    /**
     * Stops the timer without restoring index or isGetEnable, unlike stop.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mExcutor != null) {
            mExcutor.shutdownNow();
            mExcutor = null;
        }
    }
}
