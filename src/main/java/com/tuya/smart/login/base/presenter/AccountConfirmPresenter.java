/*
 * Reads the account and country from the intent's template data, asks the SDK's user instance for
 * a code, and on confirm either registers the account or resets its password with the view's code
 * and password. Results reach the view through modelResult with the class's message codes. Both
 * the code request and confirm read the view's mode at call time, so the view must report one mode
 * for the whole flow.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IAccountConfirmView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

/**
 * The code and new-password page for the account and country that the page was opened with
 * ("_template_data_"): a code (sent: 12, refused: 13), then the new password set with it (mode 1:
 * the account registered and signed in; otherwise its password reset and the page closed), or
 * refused (17).
 */
public class AccountConfirmPresenter {

    public static final int MSG_CODE_SENT = 12;
    public static final int MSG_CODE_FAILURE = 13;
    public static final int MSG_CONFIRM_FAILURE = 17;

    private final Activity mActivity;
    private final IAccountConfirmView mView;
    private String countryCode;
    private String account;

    public AccountConfirmPresenter(Activity activity, IAccountConfirmView view) {
        mActivity = activity;
        mView = view;
        // Without the extra, account stays null and the country falls back below.
        Map data = (Map) activity.getIntent().getSerializableExtra("_template_data_");
        if (data != null) {
            account = (String) data.get("username");
            countryCode = (String) data.get("countryCode");
        }
        // A missing country code, whether absent from the data or with no data at all, takes
        // CountrySelect's default for this activity.
        if (countryCode == null) {
            countryCode = new CountrySelect(activity).countryCode;
        }
    }

    private int codeType() {
        // Maps the view's mode to the SDK code type: mode 1 gives 1, and any other mode gives 3.
        return mView.getMode() == 1 ? 1 : 3;
    }

    /**
     * A new callback per request turns the SDK answer into result 12 or 13 for the view, carrying
     * the SDK's code and message on failure.
     */
    private IResultCallback codeSent() {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                mView.modelResult(MSG_CODE_SENT, new Result());
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(MSG_CODE_FAILURE, new Result(code, error));
            }
        };
    }

    public void getValidateCode() {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, account, codeType(), codeSent());
    }

    public void getRegisterEmailValidateCode() {
        // Always type 1, whatever the view's mode.
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, account, 1, codeSent());
    }

    public void confirm() {
        if (mView.getMode() == 1) {
            // Note the argument order: registerAccount takes the password before the code, while
            // resetPassword below takes the code first.
            TuyaHomeSdk.getUserInstance().registerAccount(countryCode, account, mView.getPassword(), mView.getValidateCode(), new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    // The returned user is not used here; LoginHomeHelper.login runs only on
                    // success.
                    LoginHomeHelper.login(mActivity);
                }

                @Override
                public void onError(String code, String error) {
                    mView.modelResult(MSG_CONFIRM_FAILURE, new Result(code, error));
                }
            });
            // The return keeps mode 1 from also running the reset.
            return;
        }
        TuyaHomeSdk.getUserInstance().resetPassword(countryCode, account, mView.getValidateCode(), mView.getPassword(), new IResultCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mActivity, R.string.login_password_reset);
                // The page closes only after a successful reset. A failure keeps it open and
                // reports result 17.
                ActivityUtils.back(mActivity);
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(MSG_CONFIRM_FAILURE, new Result(code, error));
            }
        });
    }
}
