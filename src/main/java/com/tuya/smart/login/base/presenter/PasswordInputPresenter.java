/*
 * confirm reads everything from the view (mode, country, account, code, password and region) and
 * sends one request. MODE_REGISTER registers the account, and any other mode resets the password.
 * The button shows loading until an answer comes, and answers are dropped once onDestroy has run.
 * After a reset, the shared static Constants.CHANGE_PASSWORD_FROM decides the next step: 1 returns
 * to the sign-in screen with the user name, and any other value asks the login event service to
 * sign in again.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.regex.Pattern;

/**
 * The password step: registers the account with it (mode 1; refused: 15) or sets it as the new
 * password (mode 3; refused: 17). A new password set from the sign-in screen goes back there to
 * sign in with it; one set from the settings signs the user out to sign in again.
 */
public class PasswordInputPresenter {

    public static final int MODE_REGISTER = 1;
    public static final int MODE_RESET = 3;
    public static final int MSG_REGISTER_FAILURE = 15;
    public static final int MSG_RESET_FAILURE = 17;

    /** 6 to 20 characters with at least one letter and one digit. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{6,20}$");

    private final Activity mActivity;
    private final IPasswordInputView mView;
    private boolean destroyed;

    public PasswordInputPresenter(Activity activity, IPasswordInputView view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * Null gives false. Otherwise the whole text must be 6 to 20 non-space characters: abc123
     * passes, while abcdef (no digit) and abc 123 (a space) fail.
     */
    public boolean pwdPatten(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public void confirm() {
        mView.btnLoading(true);
        // Any mode other than MODE_REGISTER takes the reset branch, not only MODE_RESET.
        if (mView.getMode() == MODE_REGISTER) {
            // Registration takes the password before the code, followed by the region the user
            // picked.
            TuyaHomeSdk.getUserInstance().registerAccount(mView.getCountryCode(), mView.getUserName(), mView.getPassword(),
                    mView.getVeitificationCode(), mView.getRegion(), new ILoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            // After onDestroy the answer is ignored, and the button keeps its
                            // loading state.
                            if (destroyed) {
                                return;
                            }
                            mView.btnLoading(false);
                            LoginHomeHelper.login(mActivity);
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (destroyed) {
                                return;
                            }
                            mView.btnLoading(false);
                            mView.modelResult(MSG_REGISTER_FAILURE, new Result(code, error));
                        }
                    });
        } else {
            // Reset takes the code before the new password, the opposite order from
            // registerAccount, so keep these two arguments in this order.
            TuyaHomeSdk.getUserInstance().resetPassword(mView.getCountryCode(), mView.getUserName(), mView.getVeitificationCode(),
                    mView.getPassword(), new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            if (destroyed) {
                                return;
                            }
                            mView.btnLoading(false);
                            passwordReset();
                        }

                        @Override
                        public void onError(String code, String error) {
                            if (destroyed) {
                                return;
                            }
                            mView.btnLoading(false);
                            mView.modelResult(MSG_RESET_FAILURE, new Result(code, error));
                        }
                    });
        }
    }

    private void passwordReset() {
        if (Constants.CHANGE_PASSWORD_FROM == 1) {
            // The flag is cleared before leaving so that a later reset started from elsewhere does
            // not also return here.
            Constants.CHANGE_PASSWORD_FROM = 0;
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("username", mView.getUserName());
            // If a sign-in screen is already in the task, CLEAR_TOP brings it forward and closes
            // the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(mActivity, intent, 0, true);
        } else {
            AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            // When no login event service is registered, nothing happens after the reset beyond
            // ending the button's loading state.
            if (loginEventService != null) {
                loginEventService.reLogin(mActivity);
            }
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
