/*
 * Exposes one shared account facade over the speaker services registered in TuyaSpeakerSDK, acting
 * on the SpeakerType.TUYA and SpeakerType.QUALERIX entries. Each operation first resolves those
 * services through getAccountServiceInner, and every caller treats a null result as "skip this
 * service". getUser reads the cached user from TuyaHomeSdk and copies it into a TuyaUser. Login
 * checks, cache clearing, logout and renaming are handed to the per-service IAccountServiceInner
 * objects. Their outcomes come back through LoginStatusListener, LogoutListener or
 * ISpeakerDataCallback.
 */
package com.tuya.mobile.speaker.account;

import android.util.Log;

import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.SpeakerService;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class AccountManager {

    /**
     * Eagerly created single instance; the private constructor stops callers from building others.
     */
    public static AccountManager instance = new AccountManager();
    private static final String TAG = "AccountManager";

    private AccountManager() {

    }

    /**
     * Copies the SDK's cached User field by field into a new TuyaUser. When no user is cached it
     * returns an empty TuyaUser rather than null, so username, uid and the other string fields
     * with defaults read as empty text, while sid, service and the rest stay null.
     */
    public TuyaUser getUser() {
        User userFromCache = TuyaHomeSdk.getUserInstance().getUser();
        if (userFromCache == null) {
            return new TuyaUser();
        }
        TuyaUser user = new TuyaUser();
        user.regFrom = userFromCache.getRegFrom();
        user.username = userFromCache.getUsername();
        user.sid = userFromCache.getSid();
        user.uid = userFromCache.getUid();
        user.service = userFromCache.getService();
        user.ecode = userFromCache.getEcode();
        user.nickName = userFromCache.getNickName();
        user.phoneCode = userFromCache.getPhoneCode();
        user.partnerIdentity = userFromCache.getPartnerIdentity();
        user.mobile = userFromCache.getMobile();
        user.userType = userFromCache.getUserType();
        user.productCount = userFromCache.getProductCount();
        user.email = userFromCache.getEmail();
        user.headPic = userFromCache.getHeadPic();
        user.timezoneId = userFromCache.getTimezoneId();
        user.dataVersion = userFromCache.getDataVersion();
        user.tempUnit = userFromCache.getTempUnit();
        return user;
    }

    /**
     * 清除登录信息本地缓存
     */
    public void clearLoginCache() {
        // Both services are looked up first and either may be null; a null one is skipped, so
        // clearing still works when only one service is registered.
        IAccountServiceInner tuyaAccount = getAccountServiceInner(SpeakerType.TUYA);
        IAccountServiceInner qualerixAccount = getAccountServiceInner(SpeakerType.QUALERIX);
        if (tuyaAccount != null) {
            //清除涂鸦
            tuyaAccount.clearOwnCache();
        }
        if (qualerixAccount != null) {
            //清除若琪
            qualerixAccount.clearOwnCache();
        }

    }

    /**
     * Reports true only when SpeakerType.TUYA is logged in and SpeakerType.QUALERIX is either absent
     * or logged in. If QUALERIX is present but logged out, a QUALERIX login is tried and its result is
     * reported, so the callback may arrive later.
     */
    public void checkLoginStatus(LoginStatusListener callback) {
        IAccountServiceInner tuyaAccount = getAccountServiceInner(SpeakerType.TUYA);
        IAccountServiceInner qualerixAccount = getAccountServiceInner(SpeakerType.QUALERIX);
        // Without a SpeakerType.TUYA account service the user counts as logged out, whatever
        // QUALERIX would report.
        if (tuyaAccount == null) {
            callback.onLoginStatus(false);
            return;
        }
        boolean isLogined = tuyaAccount.isLogined();
        Log.i(TAG, "checkLoginStatus: 涂鸦账号 logined = " + isLogined);
        if (!isLogined) {
            //涂鸦未登录
            callback.onLoginStatus(false);
            return;
        }

        //涂鸦已登录
        if (qualerixAccount == null) {
            //暂不登录若琪
            callback.onLoginStatus(true);
            return;
        }
        //若琪的逻辑

        boolean loginedQualerix = qualerixAccount.isLogined();

        Log.i(TAG, "checkLoginStatus: 若琪 logined = " + loginedQualerix);
        if (loginedQualerix) {
            //若琪也已登录
            callback.onLoginStatus(true);
            return;
        }
        // Reached only when TUYA is logged in and QUALERIX is registered but logged out. The
        // listener is called from this login callback rather than before the method returns.
        qualerixAccount.login(new ISpeakerCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess: 若琪 登录成功");
                callback.onLoginStatus(true);


            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                Log.d(TAG, "onFailed() 若琪 登录失败called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
                callback.onLoginStatus(false);
            }
        });

    }

    /**
     * 登出三方服务与涂鸦，清除本地数据
     */
    public void logout(LogoutListener listener) {
        // Both services' local caches are cleared before either logout request is sent.
        clearLoginCache();
        IAccountServiceInner tuyaAccount = getAccountServiceInner(SpeakerType.TUYA);
        IAccountServiceInner qualerixAccount = getAccountServiceInner(SpeakerType.QUALERIX);

        if (tuyaAccount != null) {
            // Logout results are only logged; neither success nor failure is passed on to the
            // listener.
            tuyaAccount.logoutInner(new ISpeakerCallback() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "tuya logout onSuccess: ");
                }

                @Override
                public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                    Log.d(TAG, "tuya logout onFailed() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");

                }
            });
        }
        if (qualerixAccount != null) {
            qualerixAccount.logoutInner(new ISpeakerCallback() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "qualerix logout onSuccess: ");
                }

                @Override
                public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                    Log.e(TAG, "qualerix logout onFailed() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");

                }
            });
        }

        // Runs right after the logout requests are issued, without waiting for their callbacks, so
        // onLogout can fire before either service has finished.
        listener.onLogout();
    }

    /**
     * Returns null when TuyaSpeakerSDK has no service for the type. It also returns null when that
     * service's account field is not an IAccountServiceInner, which includes a null account, since
     * instanceof is false for null.
     */
    private IAccountServiceInner getAccountServiceInner(SpeakerType type) {
        SpeakerService speakerService = TuyaSpeakerSDK.getServices().get(type);
        if (speakerService == null) {
            return null;
        }
        if (speakerService.account instanceof IAccountServiceInner) {
            return (IAccountServiceInner) speakerService.account;
        }
        return null;
    }

    /**
     * 更改账号名称
     *
     * @param deviceAccountName 新的账号名称
     */
    public void resetAccountName(String deviceAccountName, ISpeakerDataCallback<String> callback) {
        // Only the SpeakerType.TUYA service handles renaming; if it is not registered, the
        // callback is never invoked.
        IAccountServiceInner tuyaSpeaker = getAccountServiceInner(SpeakerType.TUYA);
        if (tuyaSpeaker != null) {
            tuyaSpeaker.resetAccountNameInner(deviceAccountName, callback);
        }
    }


}
