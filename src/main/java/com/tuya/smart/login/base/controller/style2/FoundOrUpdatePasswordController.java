/*
 * Drives a Mist template page for entering a verification code and a new password. The launch data
 * (such as username, mode and isPhoneType) is copied into the shared mUpdateState map. Field
 * changes keep the confirm button's look in step with that map. Code requests go through
 * AccountConfirmPresenter, which reports back through modelResult. On MSG_CODE_SENT, a
 * once-per-second ticker counts a shared index down from 60 on a pool thread and writes the
 * countdown to the UI thread. Failures set index to 0 so the ticker ends and the "get code again"
 * text returns.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.AccountConfirmPresenter;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FoundOrUpdatePasswordController extends ItemController implements IAccountConfirmView {
    private View mButtonView;
    private TextView mTextView;
    private Activity mActivity;
    private Handler mHandler;
    /**
     * Created in a task posted to the main looper, so it is null until that task has run;
     * onRegetView checks for that.
     */
    private AccountConfirmPresenter mConfirmPresenter;
    private Map mUpdateState = new HashMap();


    private float shouldEnableAlpha = 1;
    private float shouldDisableAlpha = 0.6F;

    public FoundOrUpdatePasswordController(MistItem item) {
        super(item);
        // Without an Activity context, the constructor returns early and leaves mActivity,
        // mHandler and the presenter null.
        if (item.getMistContext().context == null || !(item.getMistContext().context instanceof Activity)) {
            return;
        }
        mActivity = (Activity) item.getMistContext().context;
        mHandler = new Handler(mActivity.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConfirmPresenter = new AccountConfirmPresenter(mActivity, FoundOrUpdatePasswordController.this);
            }

        });
    }


    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        if (mistItem.getBizData() != null) {
            Map map = (Map) mistItem.getBizData();
            mUpdateState.putAll(map);
        }
        mUpdateState.put("login_reget_code", mActivity.getString(R.string.login_reget_code));
        // validateCodeFocus goes only into the initial template object, not mUpdateState, so later
        // updateState calls do not send it again.
        templateObject.put("validateCodeFocus", true);
        templateObject.putAll(mUpdateState);
        return templateObject;
    }

    public void onChange(NodeEvent nodeEvent, Object o) {
        if (o != null && nodeEvent != null && nodeEvent.view instanceof MistTextFieldView) {
            MistTextFieldView richTextView = (MistTextFieldView) nodeEvent.view;
            // The event argument names the state key that the field writes to. For example,
            // {"key":"password"} stores the text under "password".
            String key = (String) ((Map) o).get("key");
            String text = richTextView.getText().toString();
            mUpdateState.put(key, text);
        }

        String validateCode = (String) mUpdateState.get("validateCode");
        String password = (String) mUpdateState.get("password");

        // The button counts as enabled only when both the code and the password are non-empty.
        // This is recomputed even when the event did not come from a text field.
        boolean isEnable = false;
        if (!TextUtils.isEmpty(validateCode) && !TextUtils.isEmpty(password)) {
            isEnable = true;
        }
        mUpdateState.put("isEnable", isEnable);


        if (mButtonView != null) {
            // Both branches use the same drawable, so the enabled state shows only through alpha,
            // 1 versus 0.6.
            mButtonView.setBackgroundResource(isEnable ? R.drawable.login_bg_dark_blue_style2 : R.drawable.login_bg_dark_blue_style2);
            mButtonView.setAlpha(isEnable ? shouldEnableAlpha : shouldDisableAlpha);
        }


    }

    /**
     * Used where only a password is needed. It assumes onButtonView has already bound mButtonView.
     */
    public void onEmailPwdChange(NodeEvent nodeEvent, Object o) {
        MistTextFieldView richTextView = (MistTextFieldView) nodeEvent.view;
        String password = richTextView.getText().toString();

        mUpdateState.put("password", password);

        mUpdateState.put("isEnable", !TextUtils.isEmpty(password));
        mButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        mButtonView.setAlpha(!TextUtils.isEmpty(password) ? shouldEnableAlpha : shouldDisableAlpha);
    }

    public void onConfirm(NodeEvent nodeEvent, Object o) {
        this.mConfirmPresenter.confirm();
    }


    public void switchPassword(NodeEvent nodeEvent, Object o) {
        // A missing flag counts as false, so the first tap sets secure to true.
        Boolean isSecure = (Boolean) mUpdateState.get("secure");
        if (isSecure == null) {
            isSecure = false;
        }
        mUpdateState.put("secure", !isSecure);
        updateState(mUpdateState);

        // While a countdown runs (index below 60), the counter is written back to mTextView after
        // the re-render; this needs mTextView to be bound.
        if (index < 60) {
            mTextView.setText(index + "s");
        }
    }

    public void onGetValidateCode(NodeEvent nodeEvent, Object o) {
        String username = (String) mUpdateState.get("username");

        // A missing isPhoneType counts as phone and a missing mode as -1. The registration email
        // request is used only for mode 0 with a non-phone account; for example, mode 1 with email
        // goes to getValidateCode. Nothing is requested when the username is empty.
        Integer mode = (Integer) mUpdateState.get("mode");
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        if (isPhoneType == null) {
            isPhoneType = true;
        }

        if (mode == null) {
            mode = -1;
        }

        if (!TextUtils.isEmpty(username)) {
            //注册时才需要区分邮箱
            if (mode == 0 && !isPhoneType) {
                mConfirmPresenter.getRegisterEmailValidateCode();
            } else {
                mConfirmPresenter.getValidateCode();
            }
        }
    }

    public void onButtonView(NodeEvent nodeEvent, Object o) {
        mButtonView = nodeEvent.view;
    }

    public void onClickTextView(NodeEvent nodeEvent, Object o) {
        mTextView = (TextView) nodeEvent.view;
        mTextView.setTextColor(0xFF4285F4);
    }

    /**
     * Binding this view also requests a code right away, on the UI thread, once the presenter
     * exists.
     */
    public void onRegetView(NodeEvent nodeEvent, Object o) {
        mTextView = (TextView) nodeEvent.view;
        mTextView.setTextColor(0xFF4285F4);

        Integer mode = (Integer) mUpdateState.get("mode");
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        if (isPhoneType == null) {
            isPhoneType = true;
        }

        if (mode == null) {
            mode = -1;
        }


        if (mConfirmPresenter != null) {
            //注册时才需要区分邮箱
            if (mode == 0 && !isPhoneType) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPresenter.getRegisterEmailValidateCode();
                    }
                });
            } else {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPresenter.getValidateCode();
                    }
                });
            }


        }
    }

    @Override
    public int getMode() {
        // An Integer is returned as is, and a String is parsed, so "1" gives 1 while a non-numeric
        // string throws. A missing value or any other type gives 0.
        return mUpdateState.get("mode") != null && mUpdateState.get("mode") instanceof Integer ? (int) mUpdateState.get("mode") : mUpdateState.get("mode") != null && mUpdateState.get("mode") instanceof String ? Integer.parseInt((String) mUpdateState.get("mode")) : 0;
    }

    @Override
    public int getPlatform() {
        // Returns 1 for phone or a missing flag, and 0 otherwise.
        Boolean isPhoneType = (Boolean) mUpdateState.get("isPhoneType");
        if (isPhoneType == null)
            isPhoneType = true;
        return isPhoneType ? 1 : 0;
    }

    @Override
    public void enableGetValidateCode() {

    }

    @Override
    public void disableGetValidateCode() {
        // A new ticker starts only when none is running, so a repeated MSG_CODE_SENT during a
        // countdown does not add a second one.
        if (this.mExcutor == null) {
            this.mExcutor = new ScheduledThreadPoolExecutor(2);
            // The first tick runs at once and the next ones follow every second on a two-thread
            // pool.
            this.mExcutor.scheduleAtFixedRate(this.excutorRunnable, 0L, 1L, TimeUnit.SECONDS);
        }
    }


    @Override
    public void checkValidateCode() {

    }

    @Override
    public void setValidateTip(Spanned tip) {

    }

    private ScheduledThreadPoolExecutor mExcutor;

    /**
     * Volatile because it is changed on the pool thread and on the UI thread. A value of 60 means
     * no countdown is running; lower values mean one is in progress.
     */
    private volatile int index = 60;
    // Counts down once per second, then restores the "get code again" text
    private Runnable excutorRunnable = new Runnable() {

        public void run() {

            // The ticks at 0 to 59 seconds show 59s down to 0s. The tick at 60 seconds sees 0 and
            // takes the stop branch.
            if (index > 0) {
                --index;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        mUpdateState.put("isGetEnable", false);
                        mUpdateState.put("get", index + "s");
                        // When the reget label is bound, only its text changes. Otherwise the
                        // "get" and isGetEnable values are re-rendered through the template.
                        if (mTextView != null) {
                            mTextView.setText(index + "s");

                        } else {
                            updateState(mUpdateState);

                        }
                    }
                });
            } else {
                // The executor is shut down and cleared, so the next disableGetValidateCode call
                // can start a fresh ticker.
                FoundOrUpdatePasswordController.this.mExcutor.shutdownNow();
                FoundOrUpdatePasswordController.this.mExcutor = null;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        mUpdateState.put("isGetEnable", true);
                        mUpdateState.put("get", mistItem.getMistContext().context.getString(R.string.login_reget_code));
                        if (mTextView != null) {
                            // The label is underlined through an HTML u tag.
                            mTextView.setText(Html.fromHtml("<u>" + mActivity.getString(R.string.login_reget_code) + "</u>"));
                        } else {
                            updateState(mUpdateState);
                        }
                        // index returns to 60 only inside this UI task, once the label has been
                        // restored.
                        index = 60;
                    }
                });
            }
        }
    };

    @Override
    public void setCountdown(int countdown) {

    }

    @Override
    public String getValidateCode() {
        return (String) mUpdateState.get("validateCode");
    }

    @Override
    public String getPassword() {
        return (String) mUpdateState.get("password");
    }


    @Override
    public void modelResult(int tag, Result result) {
        switch (tag) {
            case AccountConfirmPresenter.MSG_CODE_SENT:
                this.disableGetValidateCode();
                break;
            case AccountConfirmPresenter.MSG_CODE_FAILURE:
                // The error appears as a dialog when this activity is in the foreground, and as a
                // toast otherwise.
                if (CheckUtils.isForeground(TuyaSdk.getApplication(), mActivity.getClass().getName())) {
                    DialogUtil.simpleKnownDialog(mActivity, "", result.error);
                } else {
                    ToastUtil.shortToast(mActivity, result.error);
                }
                // Setting index to 0 makes the next tick take the stop branch, so a running
                // countdown ends within about a second. At 60, no countdown runs and nothing
                // changes.
                if (index < 60) {
                    index = 0;
                }
                break;
            // Tags 15 and 18 and confirm failures show a toast, then end any running countdown in
            // the same way.
            case 15:
            case AccountConfirmPresenter.MSG_CONFIRM_FAILURE:
            case 18:
                ToastUtil.shortToast(mActivity, result.error);
                if (index < 60) {
                    index = 0;
                }
                break;
        }
    }
}
