/*
 * Screen where a code sent to a phone or email is typed in to bind a phone number. getData reads
 * the user name and country code and builds the prompt text, and onCreate then starts a 60-second
 * countdown at once. The countdown runs on a scheduled executor that ticks each second and posts
 * prompt updates to the UI thread. At zero the executor stops and the prompt ends in a highlighted
 * resend link. When every digit is entered the presenter's bindMobile runs, and its answer arrives
 * in modelResult. On success a dialog sets RESULT_OK and goes back, and onDestroy stops any
 * running countdown.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 验证码输入
 */

public class BindPhoneVerificationCodeActivity extends BaseActivity implements IVertificationInputView {
    private static String TAG = BindPhoneVerificationCodeActivity.class.getSimpleName();
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_COUNTRYCODE = "countrycode";

    boolean isPhoneType;
    private VerificationCodeInputPresenter mPresenter;

    private String vertificationCode;
    private String countryCode;
    private String userName;
    private TextView tvSendInfo;
    private VerificationCodeView verificationCodeView;
    private TextView tvErrorMsg;
    /**
     * Read and written from both the timer thread and the UI thread, hence volatile; null means no
     * countdown is running.
     */
    private volatile ScheduledThreadPoolExecutor mExcutor;
    /**
     * Core pool size of the countdown executor.
     */
    private final int EXECUTOR_COUNT = 2;
    /**
     * Seconds left on the countdown; 60 also marks the idle state that lets resend clicks through.
     */
    private volatile int index = 60;
    private Context mContext;
    /**
     * Prompt prefix and shown address, built once in getData and reused on every tick.
     */
    private String sendInfoPre;
    private String sendInfoUname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.login_activity_verification_code_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
        // The countdown starts as soon as the screen opens, so resend stays blocked for the first
        // 60 seconds.
        disableGetValidateCode();
    }

    private void initPresenter() {
        mPresenter = new VerificationCodeInputPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is copied and nulled first, so the timer task and any pending UI runnable see
        // that no countdown is running.
        ScheduledThreadPoolExecutor executor = mExcutor;
        mExcutor = null;
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        tvErrorMsg.setText(errorMsg);
        AnimUtils.startShakeByPropertyAnim(verificationCodeView);
        // A one-second timer clears the entered digits only after the error text and shake have
        // been shown.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long arg0) {

            }

            @Override
            public void onFinish() {
                verificationCodeView.clearInputContent();
            }
        }.start();
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public String getValidateCode() {
        return vertificationCode;
    }

    @Override
    public int getMode() {
        return 4;
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public void disableGetValidateCode() {
        // Resets to 60 but schedules only when no executor exists, so a call during a countdown
        // restarts the count without adding a second task.
        index = 60;
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            // No initial delay: the first run drops index from 60 to 59 at once.
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void enableGetValidateCode() {

    }

    @Override
    public int getPlatform() {
        // Returns 1 for a phone number and 0 for an email.
        if (isPhoneType) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void setCountdown(final int count) {

    }

    @Override
    public boolean getIsPhoneType() {
        return false;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void modelResult(int requestCode, Result result) {
        // MSG_BIND_FAILURE shows the error, MSG_BIND_SUCCESS confirms the bind, and other codes
        // are ignored.
        switch (requestCode) {
            case VerificationCodeInputPresenter.MSG_BIND_FAILURE:
                setErrorMsg(result.getError());
                break;
            case VerificationCodeInputPresenter.MSG_BIND_SUCCESS:
                bindPhoneSuccess();
                break;
            default:
                break;
        }
    }

    private void bindPhoneSuccess() {
        FamilyDialogUtils.showDefaultConfirmDialog(this, null, getString(R.string.login_bind_phone_success), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                setResult(RESULT_OK);
                ActivityUtils.back((Activity) mContext);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: ticks show 59s down to 0s; on the next tick index is 0, so the executor stops
            // and the link is shown after about 61 seconds.
            if (index > 0) {
                index--;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendInfo != null) {
                            String start = sendInfoPre + " " + sendInfoUname + ", ";
                            String time = mContext.getString(R.string.login_getcode_resend) + "(" + index + "s)";
                            setInfoText(tvSendInfo, start, time, false);
                        }
                    }
                });
            } else {
                // shutdownNow stops all later runs of this task; nulling the field lets
                // disableGetValidateCode create a new executor.
                mExcutor.shutdownNow();
                mExcutor = null;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null executor here means a new countdown began before this
                        // runnable ran, so the new one keeps control of the text.
                        if (mExcutor != null) {
                            return;
                        }
                        if (tvSendInfo != null) {
                            String start = sendInfoPre + " " + sendInfoUname + ", ";
                            String time = mContext.getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, start, time, true);
                        }
                        // Back to 60 so that the click guard lets the resend link work.
                        index = 60;
                    }
                });
            }
        }
    };

    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // Binding starts only when the code fills every box; for example, with 6 boxes only a
            // 6-character code is submitted.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                mPresenter.bindMobile(countryCode, userName, vertificationCode);
            }
        }

        @Override
        public void deleteContent() {

        }
    };


    /**
     * Only endText is clickable: with a start of 11 characters and the end text "Resend", the span
     * covers 11 to 17. LinkMovementMethod is needed for the span to receive taps, and the
     * transparent highlight hides the press background.
     */
    public void setInfoText(TextView txtInfo, String start, String endText, boolean isHighlight) {
        txtInfo.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spannableString = new SpannableString(start + endText);
        int startIndex = start.length();
        int endInex = (start + endText).length();
        ClickableSpan clickableSpan = new Clickable(clickListener, isHighlight);
        spannableString.setSpan(clickableSpan, startIndex, endInex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtInfo.setText(spannableString);
        txtInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Forwards taps to the given listener. updateDrawState does not call super, so no underline or
     * link color is applied, and the text is recolored only when highlighted.
     */
    class Clickable extends ClickableSpan {
        private boolean hightLight = false;
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener, boolean hightLight) {
            mListener = listener;
            this.hightLight = hightLight;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (hightLight) {
                paint.setColor(getResources().getColor(com.tuya.smart.login.R.color.video_comment_like_number));
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while the count is between 1 and 59; at 60 or 0 they go through.
            if (index < 60 && index > 0) {
                L.i(TAG, "click return");
                return;
            }
            clearErrorMsg();
            if (isPhoneType) {
                // A new code is requested only for a phone number.
                mPresenter.sendBindVerifyCode(countryCode, userName);
            }
        }
    };

    public void getData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra(KEY_USER_NAME);
        countryCode = intent.getStringExtra(KEY_COUNTRYCODE);
        // An email is shown as typed; otherwise, for example, countryCode "86" and userName
        // "13800138000" are shown as "86-13800138000".
        if (ValidatorUtil.isEmail(userName)) {
            isPhoneType = false;
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = userName;
        } else {
            isPhoneType = true;
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            sendInfoUname = countryCode + "-" + userName;
        }
    }
}
