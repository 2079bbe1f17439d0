/*
 * Forwards each step of the code screen to the user SDK with the given country, account and code,
 * passing the caller's mode through unchanged. Each answer becomes a numbered message for the
 * view. Most calls share the result helper; code sign-in also continues through LoginHomeHelper,
 * and a sent binding code only disables the view's request button.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The code step: a new code (sent: 12, refused: 13), the code checked for the password step
 * (right: 18, wrong: 17), sign-in by code (signed in: 15, refused: 16), and a phone number bound
 * with its code (refused: 19, bound: 20).
 */
public class VerificationCodeInputPresenter {

    public static final int MSG_CODE_SENT = 12;
    public static final int MSG_CODE_FAILURE = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;
    public static final int MSG_VERIFY_FAILURE = 17;
    public static final int MSG_VERIFY_SUCCESS = 18;
    public static final int MSG_BIND_FAILURE = 19;
    public static final int MSG_BIND_SUCCESS = 20;

    private final Activity mActivity;
    private final IVertificationInputView mView;

    public VerificationCodeInputPresenter(Activity activity, IVertificationInputView view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * Uses the same mapping as the phone sign-in presenter: an empty Result on success, and the
     * server's code and message on failure.
     */
    private IResultCallback result(final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                mView.modelResult(success, new Result());
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(failure, new Result(code, error));
            }
        };
    }

    public void mobileCodeGet(String countryCode, String phone, int mode) {
        // Phone and e-mail go through the same request; only the account text differs.
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, phone, mode, result(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    public void emailCodeGet(String countryCode, String email, int mode) {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, email, mode, result(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    public void mobileCodeVerify(String countryCode, String phone, String region, String code, int mode) {
        // A right code reports 18 and a wrong one 17. The code is not kept here, so the caller has
        // to carry it to the password step itself.
        TuyaHomeSdk.getUserInstance().checkVerifyCode(countryCode, phone, code, mode, result(MSG_VERIFY_SUCCESS, MSG_VERIFY_FAILURE));
    }

    public void emailCodeVerify(String countryCode, String email, String region, String code, int mode) {
        TuyaHomeSdk.getUserInstance().checkVerifyCode(countryCode, email, code, mode, result(MSG_VERIFY_SUCCESS, MSG_VERIFY_FAILURE));
    }

    /** Signs in the view's phone number with the code typed. */
    public void login() {
        // Reads the country, account and code from the view at call time, whereas emailCodeLogin
        // takes them as arguments. Both end in codeLogin.
        codeLogin(mView.getCountryCode(), mView.getUserName(), mView.getValidateCode());
    }

    public void emailCodeLogin(String countryCode, String email, String code) {
        codeLogin(countryCode, email, code);
    }

    private void codeLogin(String countryCode, String account, String code) {
        TuyaHomeSdk.getUserInstance().loginWithVerifyCode(countryCode, account, code, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The view hears 15 before LoginHomeHelper moves on from the sign-in screens.
                mView.modelResult(MSG_LOGIN_SUCCESS, new Result());
                LoginHomeHelper.login(mActivity);
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(MSG_LOGIN_FAILURE, new Result(code, error));
            }
        });
    }

    public void sendBindVerifyCode(String countryCode, String phone) {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, new IResultCallback() {
            @Override
            public void onSuccess() {
                // A sent binding code produces no message number; the view only disables its
                // request button.
                mView.disableGetValidateCode();
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(MSG_BIND_FAILURE, new Result(code, error));
            }
        });
    }

    public void bindMobile(String countryCode, String phone, String code) {
        // Binding reports 20 on success and 19 on failure. A refused binding code also reports 19,
        // so 19 alone does not say which of the two steps failed.
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, phone, code, result(MSG_BIND_SUCCESS, MSG_BIND_FAILURE));
    }
}
