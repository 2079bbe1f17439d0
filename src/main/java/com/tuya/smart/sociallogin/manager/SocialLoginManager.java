/*
 * Signs in through WeChat or QQ, then signs in to the home SDK user account with what the platform
 * returned. One shared instance holds the current Activity, context, handler and a status that
 * moves from READY to REQUEST, then PLATFROM_SUCCESS, then SUCCESS, ERROR or CANCEL. The WeChat
 * flow starts in loginWithWX and resumes in WXLoginCallBack. The QQ flow starts in loginWithQQ and
 * resumes in QQLoginListener once handleQQLoginCallback passes in the result data. Outcomes go to
 * the handler as MSG_* messages; with no handler they are handled here, and destory clears the
 * instance.
 */
package com.tuya.smart.sociallogin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin.R;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.CountryUtils;

/**
 * 实现第三方登录
 *
 */

public class SocialLoginManager {
    private static final String QQ_SCOPE = "get_simple_userinfo";
    public static final int MSG_EXIT = 101;
    public static final int MSG_LOGIN_FAIL = 102;
    public static final int MSG_LOGIN_SUCCESS = 103;

    /**
     * Prefix of the WeChat request transaction id; loginWithWX appends the millisecond clock,
     * giving login2wx_ followed by digits.
     */
    public static final String LOGIN_TRANSACTION = "login2wx_";
    public static final int STATUS_READY = 0;
    public static final int STATUS_REQUEST = 1;//请求
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_CANCEL = 4;
    public static final int STATUS_PLATFROM_SUCCESS = 5;//登录第三方平台成功

    /**
     * Kept per instance, so destory() followed by getInstance starts again at READY;
     * SocialActivity reads it in onResume.
     */
    private int mLoginStatus = STATUS_READY;

    private static SocialLoginManager sSocialLoginManager;
    private IWXAPI api;
    private Activity activity;
    private Context context;
    private SafeHandler mHandler;

    private Tencent mTencent;
    private IUiListener mQQListener;

    private SocialLoginManager(Activity activity, Context context, SafeHandler handler) {
        this.activity = activity;
        this.context = context;
        this.mHandler = handler;
    }

    /**
     * Only the first call's arguments are kept; later calls return the same instance until
     * destory() sets it to null.
     */
    public static SocialLoginManager getInstance(Activity activity, Context context, SafeHandler mHandler) {
        if (sSocialLoginManager == null) {
            sSocialLoginManager = new SocialLoginManager(activity, context, mHandler);
        }
        return sSocialLoginManager;
    }

    /**
     * Works on the static instance rather than on this; afterwards getInstance builds a new
     * manager.
     */
    public void destory() {
        if (sSocialLoginManager != null) {
            sSocialLoginManager.activity = null;
            sSocialLoginManager.context = null;
            if (sSocialLoginManager.mHandler != null) {
                sSocialLoginManager.mHandler.destroy();
            }
        }
        sSocialLoginManager = null;
    }

    public int getLoginStatus() {
        return mLoginStatus;
    }

    public void loginWithWX(String mWxAppId) {
        mLoginStatus = STATUS_REQUEST;
        // The IWXAPI is created and checked once per manager; later calls skip straight to sending
        // the request.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, mWxAppId, true);
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.login_weixin_not_install));
                mHandler.sendEmptyMessage(MSG_EXIT);
                return;
            } else if (!api.registerApp(mWxAppId)) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.login_weixin_failure));
                return;
            }
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "airtake_login_auth";
        req.transaction = LOGIN_TRANSACTION + String.valueOf(System.currentTimeMillis());
        // false means the request was not handed to WeChat, so the status becomes ERROR and the
        // activity is told to exit.
        boolean isValid = api.sendReq(req);
        if (!isValid) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.login_session_error));
            mLoginStatus = STATUS_ERROR;
            mHandler.sendEmptyMessage(MSG_EXIT);
        }
    }

    /**
     * Finishes the activity passed in, then ends the flow with ERROR if no code came back.
     * Otherwise it shows the loading view and sends the code with the country dialing code to
     * loginByWechat, whose callback decides SUCCESS or ERROR.
     */
    public void WXLoginCallBack(Activity entryActivity, String loginCode) {
        entryActivity.finish();
        if (loginCode == null) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.login_session_error));
            mLoginStatus = STATUS_ERROR;
            mHandler.sendEmptyMessage(MSG_EXIT);
            return;
        }

        mLoginStatus = STATUS_PLATFROM_SUCCESS;
        ProgressUtils.showLoadingViewFullPage(activity);
        TuyaHomeSdk.getUserInstance().loginByWechat(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), loginCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mLoginStatus = STATUS_SUCCESS;
                loginSuccess();
            }

            @Override
            public void onError(String code, String error) {
                mLoginStatus = STATUS_ERROR;
                loginFail(error, code);
            }
        });
    }

    /**
     * Empty body; the "socialLayout" route in SocialApp calls it and nothing happens.
     */
    public static void layout() {
    }


    /**
     * 登录成功后保存用户
     */
    public void loginSuccess(User user) {
        // Public overload taking a User: it notifies the timestamp manager and saves the user. It
        // is separate from the private no-argument loginSuccess that the sign-in flows call.
        TimeStampManager.instance().onCreated();
        TuyaHomeSdk.getUserInstance().saveUser(user);
    }

    public void handleQQLoginCallback(Intent data) {
        // Acts only after loginWithQQ has built both mTencent and the listener; before that the
        // data is dropped.
        if (mQQListener != null) {
            mTencent.handleLoginData(data, mQQListener);
        }
    }

    public void loginWithQQ(String qqAppId) {
        mLoginStatus = STATUS_REQUEST;
        mTencent = Tencent.createInstance(qqAppId, context);
        // An earlier valid QQ session is logged out so this login starts from a new session.
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }
        // One listener is reused across attempts on the same manager.
        if (mQQListener == null) {
            mQQListener = new QQLoginListener();
        }
        mTencent.login(activity, QQ_SCOPE, mQQListener);
    }


    private void loginSuccess() {
        // Hides the loading view shown before the SDK call; the WeChat path has already set
        // SUCCESS, and the QQ path relies on this line.
        ProgressUtils.hideLoadingViewFullPage();
        mLoginStatus = SocialLoginManager.STATUS_SUCCESS;
        // Without a handler, this routes to "home" with killOther instead of messaging the
        // activity, and the manager (no screen's) ends with its sign-in.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
        } else {
            UrlBuilder mUrlBuilder = new UrlBuilder(context, "home").putString("killOther", "true");
            UrlRouter.execute(mUrlBuilder);
            destory();
        }
    }

    /**
     * Builds the MSG_LOGIN_FAIL text. In debug builds, a code that is neither empty nor "null" is
     * prefixed, so code 10004 with error "expired" gives "10004 expired". An empty or "null"
     * result becomes "", which SocialActivity does not toast.
     */
    private void loginFail(String error, String code) {

        Message message = new Message();
        String errorMsg = error;
        if (GlobalConfig.DEBUG && !TextUtils.isEmpty(code)
                && !"null".equals(code)) {
            errorMsg = code + " " + error;
        }
        message.what = MSG_LOGIN_FAIL;
        if (TextUtils.isEmpty(errorMsg) || "null".equals(errorMsg)) {
            message.obj = "";
        } else {
            message.obj = errorMsg;
        }
        L.d("huohuoLog", "loginFail: " + message.obj + " errorMsg " + error + " errorCode " + code);
        // Without a handler (the manager WXEntryActivity builds), the failure is shown here and
        // the manager ends with its sign-in.
        if (mHandler != null) {
            mHandler.sendMessage(message);
        } else {
            ProgressUtils.hideLoadingViewFullPage();
            if (!TextUtils.isEmpty((String) message.obj)) {
                ToastUtil.shortToast(context, (String) message.obj);
            }
            destory();
        }
    }

    /**
     * A cancel reuses the failure path with no text, so nothing is toasted and the activity
     * returns RESULT_CANCELED.
     */
    private void loginCancel() {
        mLoginStatus = SocialLoginManager.STATUS_CANCEL;
        loginFail(null, null);
    }

    /**
     * Receives QQ's login results when handleQQLoginCallback passes them in.
     */
    public class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object obj) {
            // Once destory() has cleared the activity, a late result is ignored.
            if (activity == null) {
                return;
            }
            // The result's string form is parsed as JSON; both openid and access_token must be
            // present.
            JSONObject jsonObj = JSONObject.parseObject(obj.toString());
            String openID = (String) jsonObj.get("openid");
            String accessToken = (String) jsonObj.get("access_token");
            if (openID == null
                    || accessToken == null) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.login_information_is_wrong_of_QQ));
                mHandler.sendEmptyMessage(MSG_EXIT);
                mLoginStatus = STATUS_ERROR;
                return;
            } else {
                mLoginStatus = STATUS_PLATFROM_SUCCESS;
                ProgressUtils.showLoadingViewFullPage(activity);
                TuyaHomeSdk.getUserInstance().loginByQQ(CountryUtils.getCountryNumberCode(TuyaSdk.getApplication()), openID, accessToken, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // loginSuccess sets SUCCESS itself, so no status is set here.
                        loginSuccess();
                    }

                    @Override
                    public void onError(String code, String error) {
                        mLoginStatus = STATUS_ERROR;
                        loginFail(error, code);
                    }
                });
            }

        }

        @Override
        public void onError(UiError e) {
            // The numeric error code becomes text for the debug prefix; a null error fails with no
            // text, as a cancel does.
            if (e != null) {
                loginFail(e.errorMessage, String.valueOf(e.errorCode));
            } else {
                loginFail(null, null);
            }
        }

        @Override
        public void onCancel() {
            loginCancel();
        }
    }
}
