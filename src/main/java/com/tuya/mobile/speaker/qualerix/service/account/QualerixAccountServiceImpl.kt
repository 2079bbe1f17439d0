/*
 * Handles account operations for the Qualerix backend by splitting them between two places. The
 * shared AccountManager owns the app user, login-status checks, public logout and renaming. The
 * Qualerix SDK and RKAccountCenter handle the actual sign-in, sign-out and session validity. Login
 * signs into Qualerix with the current AccountManager user's uid. Because the instance registers
 * on EventBus when constructed, it turns Qualerix login-invalid events into a USER_INVALID intent
 * on RxBus, the same signal checkUserSession posts for an invalid session.
 */
package com.tuya.mobile.speaker.qualerix.service.account

import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.account.AccountManager
import com.tuya.mobile.speaker.account.IAccountService
import com.tuya.mobile.speaker.account.IAccountServiceInner
import com.tuya.mobile.speaker.account.LoginStatusListener
import com.tuya.mobile.speaker.account.LogoutListener
import com.tuya.mobile.speaker.account.TuyaUser
import com.tuya.mobile.speaker.event.RxBus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each new instance subscribes to the default EventBus in init, so several instances would each
 * post USER_INVALID for a single event.
 */
class QualerixAccountServiceImpl : IAccountService, IAccountServiceInner {
    val tag = "QualerixAccountServiceImpl"
    /**
     * The AccountManager singleton, taken once at construction; user data, status checks, public
     * logout and renaming go through it.
     */
    var account: AccountManager

    init {
        account = AccountManager.instance

        // 监听检查登录结果
        EventBus.getDefault().register(this)
    }

    override fun getUser(): TuyaUser {
        return account.user
    }

    override fun clearLoginCache() {
        account.clearLoginCache()
    }

    override fun checkLoginStatus(listener: LoginStatusListener) {
        account.checkLoginStatus(listener)
    }

    /**
     * 检查是否登录
     */
    override fun isLogined(): Boolean {
        // Both values are read from the Qualerix SDK's account, not from AccountManager.
        val userId = QualerixMobileSDK.account.userId
        val token = QualerixMobileSDK.account.token

        Log.d(tag, "qualerix userId = $userId, token present = ${!TextUtils.isEmpty(token)}")
        // An empty userId or token returns false without consulting RKAccountCenter. Only when
        // both are present does the account center decide.
        return if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token))
            false
        else {
            val xBaseRKAccount = RKAccountCenter.getInstance()
            xBaseRKAccount.isUserValid()
        }
    }

    // 执行登录操作
    override fun login(callback: ISpeakerCallback) {
        // The user is read from AccountManager at call time, so login uses whoever is current at
        // that moment.
        val user = account.user
        // Qualerix login uses the uid of the current user from AccountManager as the third-party id.
        QualerixMobileSDK.account.thirdpartyLogin(user.uid, "",
            object : ILoginResultCallback {
                // Results are forwarded unchanged, and this class keeps no login state of its own.
                override fun onLoginSucceed() {
                    callback.onSuccess()
                }

                override fun onLoginFailed(errorCode: String, errorMsg: String) {
                    callback.onFailed(errorCode, errorMsg)
                }
            })
    }

    /**
     * Public logout goes through AccountManager; logoutInner is what actually signs out of the
     * Qualerix SDK.
     */
    override fun logout(listener: LogoutListener) {
        account.logout(listener)
    }

    override fun clearOwnCache() {
    }

    /**
     * Signs out of the Qualerix SDK only and leaves AccountManager state alone. With a null
     * callback, the outcome is dropped.
     */
    override fun logoutInner(callback: ISpeakerCallback?) {
        QualerixMobileSDK.account.logout(object : ILogoutResultCallback {
            override fun onLogoutSucceed() {
                callback?.onSuccess()
            }

            override fun onLogoutFailed(errorCode: String, errorMsg: String) {
                callback?.onFailed(errorCode, errorMsg)
            }
        })
    }

    /**
     * 监听检查token是否失效
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(event: EventUserLoginInvalid) {
        // 发送用户失效事件
        RxBus.post(Intent("USER_INVALID"))
    }

    /**
     * 检查用户session是否有效
     */
    override fun checkUserSession() {
        // Unlike isLogined, this asks RKAccountCenter directly without first checking the SDK
        // userId and token.
        val xBaseRKAccount = RKAccountCenter.getInstance()
        // A valid session posts nothing. The invalid path posts the same USER_INVALID intent as
        // onReceived, so subscribers handle both cases alike.
        if (!xBaseRKAccount.isUserValid()) {
            Log.e("AccountManager-check", "user is inValid")

            // 发送用户失效事件
            RxBus.post(Intent("USER_INVALID"))
        }
    }

    /**
     * Renaming is delegated to AccountManager, which receives the caller's callback.
     */
    override fun resetNiceName(newName: String, callback: ISpeakerDataCallback<String>) {
        account.resetAccountName(newName, callback)
    }

    override fun resetAccountNameInner(newName: String?, callback: ISpeakerDataCallback<String>?) {
    }
}
