/*
 * Hosts a WeChat or QQ sign-in for a caller waiting on a result. onCreate reads the platform key
 * and app ids from the intent extras and gets the shared SocialLoginManager, handing it a handler.
 * onResume starts the platform login while the manager is ready. The manager reports back through
 * handler messages, and each message ends this screen. onDestroy tears the shared manager down, so
 * the next sign-in starts from READY.
 */
package com.tuya.smart.sociallogin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sociallogin.manager.SocialLoginManager;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

/**
 * 微信登录和QQ登录页面
 *
 */

public class SocialActivity extends Activity {

    private SocialLoginManager mLoginManager;

    private SafeHandler mHandler;
    /**
     * 平台
     */
    private String mPlatformValue;

    private String mWxAppId;
    private String mQQAppId;

    @Override
    @TargetApi(3)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every handled message finishes the screen: MSG_EXIT without calling setResult, failure
        // with RESULT_CANCELED after toasting any non-empty text, and success with RESULT_OK after
        // storing login_from = 2.
        mHandler = new SafeHandler(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SocialLoginManager.MSG_EXIT:
                        ProgressUtils.hideLoadingViewFullPage();
                        finish();
                        break;
                    case SocialLoginManager.MSG_LOGIN_FAIL:
                        ProgressUtils.hideLoadingViewFullPage();
                        //login fail
                        String errorMsg = (String) msg.obj;
                        if(!TextUtils.isEmpty(errorMsg)){
                            ToastUtil.shortToast(getApplicationContext(), errorMsg);
                        }
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    case SocialLoginManager.MSG_LOGIN_SUCCESS:
                        //login success
                        PreferencesUtil.set("login_from", 2);
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                return false;
            }
        });
        // getExtras() must not be null here or this throws; a key that is absent leaves its field
        // null.
        mPlatformValue = getIntent().getExtras().getString("platform_key");
        mWxAppId = getIntent().getExtras().getString("wx_app_id");
        mQQAppId = getIntent().getExtras().getString("qq_app_id");
        // If a manager is still alive from earlier, getInstance returns it and ignores this
        // activity and handler.
        mLoginManager = SocialLoginManager.getInstance(this,getBaseContext(),mHandler);
        PreferencesGlobalUtil.set("platform_key",mPlatformValue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again when the user comes back from the platform app; by then loginWith...
        // has set REQUEST, so the screen finishes instead of starting a second login. Other
        // statuses do nothing here.
        switch (mLoginManager.getLoginStatus()){
            case SocialLoginManager.STATUS_READY:
                if(TextUtils.isEmpty(mPlatformValue)){
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                // An unknown platform value starts no login and leaves the screen open.
                switch (mPlatformValue){
                    case "social_wechat":
                        wxLogin();
                        UmengHelper.event(this,"event_login_wechat");
                        break;
                    case "social_qq":
                        qqLogin();
                        UmengHelper.event(this,"event_login_qq");
                        break;
                    default:
                        break;
                }
                break;
            case SocialLoginManager.STATUS_REQUEST:
                finish();
                break;
        }
    }

    private void qqLogin() {
        mLoginManager.loginWithQQ(mQQAppId);
    }

    private void wxLogin() {
        mLoginManager.loginWithWX(mWxAppId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gets the shared manager only to destroy it; if none exists, getInstance first builds one
        // and then clears it.
        SocialLoginManager.getInstance(this,this,mHandler).destory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101: QQ 登录请求码
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            mLoginManager.handleQQLoginCallback(data);
        }
    }

}
