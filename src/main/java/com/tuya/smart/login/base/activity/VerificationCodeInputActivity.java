/*
 * Screen where the user types a verification code, then either logs in or goes on to set a
 * password. getData fills the shared map obj either from the "obj" extra or, when that is absent,
 * from the signed-in user with mode 3. When all code boxes are filled, inputComplete calls the
 * presenter, whose answers arrive in modelResult; MSG_VERIFY_SUCCESS passes obj on to
 * PasswordInputActivity. A resend countdown runs on a ScheduledThreadPoolExecutor that calls
 * excutorRunnable every second: it lowers index from 60, redraws tvSendInfo on the UI thread, and
 * at 0 shuts itself down and shows a highlighted resend link. index and mExcutor are shared
 * between the timer thread and the UI thread and are guarded by synchronizing on the activity.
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VerificationCodeInputActivity extends BaseActivity implements IVertificationInputView {
    @Override
    protected String getPageName() {
        return TAG;
    }

    private Context mContext;


    /**
     * Holds the last complete code entered. gotoPasswordActivity copies it into obj as
     * "vertificationcode".
     */
    String vertificationCode;
    private VerificationCodeView verificationCodeView;
    private TextView tvErrorMsg;
    private TextView tvSendInfo;
    private TextView tvTitle;
    private String username;
    private String countryCode;
    private String mRegion;
    private String sendInfoUname;
    private String sendInfoPre;
    private VerificationCodeInputPresenter mPresenter;

    private volatile ScheduledThreadPoolExecutor mExcutor;
    /**
     * Core pool size of the countdown executor, although only excutorRunnable is ever scheduled on
     * it.
     */
    private final int EXECUTOR_COUNT = 2;
    /**
     * Stays -1 until getData sets it. It is 3 when no "obj" extra arrives, and mode 2 makes
     * inputComplete log in instead of verifying.
     */
    private int mode = -1;

    private String title;
    /**
     * Carries mode, countryCode, isPhoneType, username, title, select_region_code and
     * vertificationcode, and is handed whole to PasswordInputActivity as the "obj" extra.
     */
    Map obj = new HashMap();
    private static String TAG = "VerificationCodeInputActivity";
    boolean isPhoneType;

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

        // Starts the countdown as soon as the screen opens, so resend is held back for the first
        // 60 seconds.
        disableGetValidateCode();
    }


    private void initPresenter() {
        mPresenter = new VerificationCodeInputPresenter(this, this);
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(inputCompleteListener);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);
    }


    public void getData() {
        Intent intent = getIntent();
        // Null when the caller passed no "obj" extra, which selects the signed-in-user branch
        // below.
        obj = (Map) intent.getSerializableExtra("obj");

        if (obj == null) {
            obj = new HashMap();
            mode = 3;
            User user = TuyaHomeSdk.getUserInstance().getUser();
            countryCode = user.getPhoneCode();
            L.i(TAG, "username:" + user.getPhoneCode());
            if (!TextUtils.isEmpty(user.getMobile()) && user.getMobile().length() > 0) {
                try {
                    // A mobile stored as "86-13800000000" yields "13800000000". Without a dash,
                    // index 1 throws ArrayIndexOutOfBoundsException, and the whole value is used
                    // and reported through UmengHelper.
                    username = user.getMobile().split("-")[1];
                } catch (Exception e) {
                    username = user.getMobile();
                    UmengHelper.error(mContext, "username:" + username);
                    UmengHelper.error(mContext, e);
                    e.printStackTrace();
                }
                isPhoneType = true;
            } else {
                username = user.getEmail();
                isPhoneType = false;
            }

            title = mContext.getResources().getString(R.string.ty_input_validate_code);
            L.i(TAG, "countryCode :" + countryCode + " username" + username + " " + "isPhoneType:" + isPhoneType + "  " +
                    " title:" + title + "  mode:" + mode);

            obj.put("mode", mode);
            obj.put("countryCode", countryCode);
            obj.put("isPhoneType", isPhoneType);
            obj.put("username", username);
            // Kept in mRegion too, which gotoPasswordActivity hands on to PasswordInputActivity.
            mRegion = user.getDomain().getRegionCode();
            obj.put("select_region_code", mRegion);
        } else {
            // The extra map must hold these keys with these types. A missing "isPhoneType" or
            // "mode" throws NullPointerException when it is unboxed.
            countryCode = (String) obj.get("countryCode");
            isPhoneType = (Boolean) obj.get("isPhoneType");
            username = (String) obj.get("username");
            title = (String) obj.get("title");
            mode = (Integer) obj.get("mode");
            mRegion = (String) obj.get("select_region_code");
        }

        // With countryCode "86" and username "13800000000", the phone line reads "86-13800000000";
        // email addresses are shown as they are.
        if (isPhoneType) {
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            sendInfoUname = countryCode + "-" + username;
        } else {
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = username;
        }

        L.i(TAG, obj.toString());
    }

    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // The code is sent only once its length equals the number of boxes from getEtNumber;
            // anything shorter does nothing.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                L.e(TAG, "goto check veritification code mode:" + mode);
                // Mode 2 logs in directly, choosing phone or email with CheckUtils.isPhone rather
                // than isPhoneType. Other modes verify the code, and MSG_VERIFY_SUCCESS in
                // modelResult then opens the password screen.
                if (mode == 2) {
                    if (CheckUtils.isPhone(username)) {
                        mPresenter.login();
                    } else {
                        mPresenter.emailCodeLogin(countryCode, username, vertificationCode);
                    }
                    // The overlay is hidden again by MSG_LOGIN_SUCCESS and MSG_LOGIN_FAILURE, or in
                    // onDestroy.
                    ProgressUtils.showLoadingViewFullPage(mContext);
                } else {
                    if (isPhoneType) {
                        mPresenter.mobileCodeVerify(countryCode, username, mRegion, vertificationCode, mode);
                    } else {
                        mPresenter.emailCodeVerify(countryCode, username, mRegion, vertificationCode, mode);
                    }

                    // obj gets the password title before the result arrives. gotoPasswordActivity
                    // sets the same value again.
                    obj.put("title", mContext.getString(R.string.ty_set_password));
                }
            }
        }

        @Override
        public void deleteContent() {
            L.i(TAG, "deleteContent");
            clearErrorMsg();
        }
    };
    /**
     * Runs only on MSG_VERIFY_SUCCESS. It also rewrites title and select_region_code, so the
     * password screen gets them even when obj came from the intent.
     */
    public void gotoPasswordActivity() {
        Intent intent = new Intent(mContext, PasswordInputActivity.class);
        obj.put("vertificationcode", vertificationCode);
        obj.put("title", mContext.getString(R.string.ty_set_password));
        obj.put("select_region_code", mRegion);
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        tvErrorMsg.setText(errorMsg);
        AnimUtils.startShakeByPropertyAnim(verificationCodeView);
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        return verificationCodeView.getInputContent();
    }

    @Override
    public synchronized void disableGetValidateCode() {
        // The null check stops MSG_CODE_SENT from starting a second ticker while one runs. The
        // ticker sets mExcutor to null when it ends, so the next call can restart it.
        index = 60;
        if (mExcutor == null) {
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void enableGetValidateCode() {
    }

    @Override
    public void checkValidateCode() {
    }

    /**
     * Returns 1 for phone and 0 for email, following isPhoneType.
     */
    @Override
    public int getPlatform() {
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
    public void modelResult(int msg, Result result) {
        switch (msg) {
            // Setting index to 0 under the same lock the ticker uses makes its next tick end the
            // countdown and show the resend link, so the user can retry at once.
            case VerificationCodeInputPresenter.MSG_CODE_FAILURE:
                tvErrorMsg.setText(result.getError());
                synchronized (this) {
                    index = 0;
                }
                break;
            case VerificationCodeInputPresenter.MSG_CODE_SENT:
                disableGetValidateCode();
                break;
            case VerificationCodeInputPresenter.MSG_VERIFY_FAILURE:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                if (TextUtils.isEmpty(result.getError())) {
                    setErrorMsg(getString(R.string.login_error_verify_code));
                } else {
                    setErrorMsg(result.getError());
                }
                break;
            case VerificationCodeInputPresenter.MSG_VERIFY_SUCCESS:
                gotoPasswordActivity();
                break;
            // Records how the user logged in: 0 for phone and 0 only when isPhoneType is true,
            // otherwise 1. This follows isPhoneType, while inputComplete chose the call with
            // CheckUtils.isPhone.
            case VerificationCodeInputPresenter.MSG_LOGIN_SUCCESS:
                ProgressUtils.hideLoadingViewFullPage();
                if (isPhoneType) {
                    PreferencesUtil.set("login_from", 0);
                } else {
                    PreferencesUtil.set("login_from", 1);
                }
                break;
            case VerificationCodeInputPresenter.MSG_LOGIN_FAILURE:
                ProgressUtils.hideLoadingViewFullPage();
                setErrorMsg(result.error);
                break;
            default:
                break;
        }
    }


    @Override
    public void setCountdown(int second) {
    }

    @Override
    public int getMode() {
        return mode;
    }


    /**
     * Seconds left before resend is allowed. 60 means a full or idle countdown, 0 means ready to
     * stop, and 1 to 59 means counting.
     */
    private volatile int index = 60;
    // ticks once per second, counting down the resend delay
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same lock as disableGetValidateCode, the MSG_CODE_FAILURE branch and
            // onDestroy, so index and mExcutor change together.
            synchronized (VerificationCodeInputActivity.this) {
            if (index > 0) {
                index--;
                // The label reads index when the posted runnable runs, after the decrement. The
                // first tick, at delay 0, turns 60 into 59 and shows "(59s)".
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendInfo != null) {
                            String infoHead = sendInfoPre + " " + sendInfoUname + ", ";
                            String againToReget = mContext.getString(R.string.login_getcode_resend) + "(" + index + "s)";
                            setInfoText(tvSendInfo, infoHead, againToReget, false);
                        }
                    }
                });
            } else {
                // Nulling mExcutor lets the next disableGetValidateCode start a fresh executor.
                mExcutor.shutdownNow();
                mExcutor = null;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If a new countdown started between posting this runnable and its
                        // running, the reset is skipped so the new countdown's label and index are
                        // kept.
                        if (mExcutor != null) {
                            return;
                        }
                        if (tvSendInfo != null) {
                            String infoHead = sendInfoPre + " " + sendInfoUname + ", ";
                            String againToReget = mContext.getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, infoHead, againToReget, true);
                        }
                        // Back at 60, clickListener accepts the next tap on the resend link.
                        index = 60;
                    }
                });
            }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while index is 1 to 59. They go through at 60, once reset, or at 0,
            // after MSG_CODE_FAILURE, when the request is resent for the current mode.
            if (index < 60 && index > 0) {
                L.i(TAG, "click return");
                return;
            }

            clearErrorMsg();
            if (isPhoneType) {
                mPresenter.mobileCodeGet(countryCode, username, mode);
            } else {
                mPresenter.emailCodeGet(countryCode, username, mode);
            }
        }
    };


    /**
     * Only the tail is clickable. The span runs from strHead.length() to the end of the joined
     * text, so the sent-to part is plain. LinkMovementMethod is what delivers taps to the span.
     */
    public void setInfoText(TextView tv, String strHead, String strFoot, boolean isHight) {
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanableInfo = new SpannableString(strHead + strFoot);
        int start = strHead.length();
        int end = (strHead + strFoot).length();
        spanableInfo.setSpan(new Clickable(clickListener, isHight), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanableInfo);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * shutdown lets no further periodic ticks start. The full-page loading view shown for mode 2
     * is also hidden here, in case no login result arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        synchronized (this) {
            if (mExcutor != null) {
                mExcutor.shutdown();
            }
        }
        ProgressUtils.hideLoadingViewFullPage();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Span that forwards clicks to a listener and optionally highlights its text.
     */
    class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;
        private boolean hightLight = false;

        public Clickable(View.OnClickListener listener, boolean isHightLight) {
            this.mListener = listener;
            this.hightLight = isHightLight;
        }

        /**
         * ClickableSpan's own drawing (link colour and underline) is not applied. Only the
         * highlight colour is set, and only when the resend link is active.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (hightLight) {
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
            }
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

}
