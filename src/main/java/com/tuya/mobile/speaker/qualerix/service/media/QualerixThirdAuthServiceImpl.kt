/*
 * Bridges the speaker SDK's IThirdAuthService calls onto the Qualerix thirdAuth helper, with a
 * fixed provider tag for each family of calls. Token and info reads go straight to the helper with
 * the current device's type id, plus the device id for tokens, while unbinds pass only the tag.
 * Binding QQ or WX takes two steps: getThirdOauthInfo fetches the provider bean, then a private
 * upload method sends it with the user's credentials, and only the upload's result reaches the
 * caller. The state shared by all methods is the main-thread handler and one localized error
 * string, which stands in for every SDK error message.
 */
package com.tuya.mobile.speaker.qualerix.service.media

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthToken
import com.qualerix.mobile.lib.entity.bean.auth.UploadInfoBean
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthInfoCallback
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthTokenCallback
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUploadThirdAuthCallback
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.qualerix.mobile.sdk.SDKThirdAuthHelper
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.media.IThirdAuthService
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthInfo
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken
import com.tuya.mobile.speaker.qualerix.R

/**
 * Wraps the Qualerix third-party auth calls for the "XMLY", "QQ" and "WX" providers. Every result,
 * success or failure, is posted to the main thread before it reaches the caller's callback, so
 * callers may update UI directly.
 */
class QualerixThirdAuthServiceImpl(context: Context) : IThirdAuthService {
    /**
     * Loaded once from resources in init. Every onFailed sent to a caller carries this text and
     * drops the SDK's own errorMsg, so only errorCode tells one failure from another.
     */
    val qualerixErrorMsg: String
    /**
     * Bound to the main looper. Each SDK callback hands its result over through post, so the
     * caller's callbacks run on that thread in the order they were posted.
     */
    val handler: Handler

    /**
     * The Context is a plain constructor parameter, not a property, so it is used only here and is
     * not kept by the instance.
     */
    init {
        qualerixErrorMsg = context.getString(R.string.qualerix_request_error)
        handler = Handler(Looper.getMainLooper())
    }

    @SuppressLint("WrongConstant")
    override fun getXmlyToken(callback: ISpeakerDataCallback<ThirdAuthToken>) {
        // The current device is looked up twice, once for its type id and once for its id, at the
        // moment the request is made.
        QualerixMobileSDK.media.thirdAuth().getThirdOauthToken("XMLY", QualerixMobileSDK.device.getCurrentDevice().getDevice_type_id(),
                QualerixMobileSDK.device.getCurrentDevice().getDeviceId(), object : IGetThirdOauthTokenCallback {
            override fun onGetThirdOauthTokenSucceed(thirdAuthToken: ThirdOauthToken?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        // A null token from the SDK is passed on as onSuccess(null). Unlike the
                        // info path, this path has no null check.
                        callback.onSuccess(thirdAuthToken?.toThirdAuthToken())
                    }
                })
            }

            override fun onGetThirdOauthTokenFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    @SuppressLint("WrongConstant")
    override fun getXmlyOauthInfo(callback: ISpeakerDataCallback<ThirdAuthInfo>) {
        // checkUserSession is called synchronously on the calling thread before the info request
        // is issued.
        TuyaSpeakerSDK.getService().getAccount().checkUserSession()
        QualerixMobileSDK.media.thirdAuth().getThirdOauthInfo("XMLY", QualerixMobileSDK.device.getCurrentDevice().getDevice_type_id(), object : IGetThirdOauthInfoCallback {
            override fun onGetThirdOauthInfoSucceed(thirdOauthInfoBean: ThirdOauthInfoBean?) {
                if (thirdOauthInfoBean == null) {
                    // A success with no bean is routed through the failure path. The caller then
                    // gets onFailed with code "-1" and qualerixErrorMsg, never onSuccess(null).
                    onGetThirdOauthInfoFailed("-1", "ThirdOauthInfoBean is null")
                    return
                }
                handler.post(object : Runnable {
                    public override fun run() {
                        // The bean is read inside the runnable, so its getters run on the main
                        // thread. The four values go to ThirdAuthInfo in the order app id, app
                        // secret, redirect URI, XMLY parameter.
                        val appBaseId: String = thirdOauthInfoBean.getBaseAppId()
                        val appBaseSecrect: String = thirdOauthInfoBean.getBaseAppSecret()
                        val uri: String = thirdOauthInfoBean.getBaseRedirectUri()
                        val xMLYParam: String = thirdOauthInfoBean.getXMLYParam()
                        callback.onSuccess(ThirdAuthInfo(appBaseId, appBaseSecrect, uri, xMLYParam))
                    }
                })
            }

            override fun onGetThirdOauthInfoFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    @SuppressLint("WrongConstant")
    override fun unbindXmly(callback: ISpeakerCallback) {
        // Unbinding sends only the provider tag, with no device ids, and success carries no data.
        QualerixMobileSDK.media.thirdAuth().unbindThirdAuth("XMLY", object : IUnbindAuthCallback {
            override fun onSucceed() {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onSuccess()
                    }
                })
            }

            // errorCode is forwarded as received, so it may be null.
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    override fun getQQToken(callback: ISpeakerDataCallback<ThirdAuthToken>) {
        TuyaSpeakerSDK.getService().getAccount().checkUserSession()
        // Makes the same request as getXmlyToken but with the "QQ" tag, after a session check.
        QualerixMobileSDK.media.thirdAuth().getThirdOauthToken("QQ", QualerixMobileSDK.device.getCurrentDevice().getDevice_type_id(),
                QualerixMobileSDK.device.getCurrentDevice().getDeviceId(), object : IGetThirdOauthTokenCallback {
            override fun onGetThirdOauthTokenSucceed(thirdAuthToken: ThirdOauthToken?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onSuccess(thirdAuthToken?.toThirdAuthToken())
                    }
                })
            }

            override fun onGetThirdOauthTokenFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    /**
     * This is the first step of the QQ bind. The provider bean must be fetched before the upload
     * because uploadQQBind needs it alongside the credentials. openId, accessToken, expiresIn and
     * createTime are put into UploadInfoBean unchanged.
     */
    override fun bindQQ(openId: String, accessToken: String, expiresIn: String, createTime: Long, callback: ISpeakerCallback) {
        QualerixMobileSDK.media.thirdAuth().getThirdOauthInfo("QQ", QualerixMobileSDK.device.getCurrentDevice().getDevice_type_id(), object : IGetThirdOauthInfoCallback {
            override fun onGetThirdOauthInfoSucceed(thirdOauthInfoBean: ThirdOauthInfoBean?) {
                if (thirdOauthInfoBean == null) {
                    // Calling the failure method on this same callback object ends the bind with
                    // code "-1", and no upload is attempted.
                    onGetThirdOauthInfoFailed("-1", "ThirdOauthInfoBean is null")
                    return
                }
                val info: UploadInfoBean = UploadInfoBean.Builder()
                        .openid(openId)
                        .accessToken(accessToken)
                        .expiresIn(expiresIn)
                        .createTime(createTime)
                        .build()
                // The upload starts on whatever thread the SDK uses for the info callback, without
                // going through the handler. Only its final result is posted.
                uploadQQBind(info, thirdOauthInfoBean, callback)
            }

            override fun onGetThirdOauthInfoFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    override fun unbindQQ(callback: ISpeakerCallback) {
        QualerixMobileSDK.media.thirdAuth().unbindThirdAuth("QQ", object : IUnbindAuthCallback {
            override fun onSucceed() {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onSuccess()
                    }
                })
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    /**
     * This is the second step of bindQQ. The device type id is read again here, at upload time,
     * rather than taken from the info request.
     */
    private fun uploadQQBind(info: UploadInfoBean, thirdOauthInfoBean: ThirdOauthInfoBean,
                             callback: ISpeakerCallback) {
        val sdkThirdAuthHelper: SDKThirdAuthHelper = QualerixMobileSDK.media.thirdAuth()
        val sdkDeviceManager = QualerixMobileSDK.device
        // The argument order here is info, bean, type id, while uploadWXBind takes code, type id,
        // bean. Keep each order as it is when editing either call.
        sdkThirdAuthHelper.uploadQQBind(info, thirdOauthInfoBean, sdkDeviceManager.getCurrentDevice().getDevice_type_id(), object : IUploadThirdAuthCallback {
            override fun onSucceed() {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onSuccess()
                    }
                })
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    /**
     * Declared without override, so it is not part of IThirdAuthService and callers need this
     * concrete class. It follows the same two-step chain as bindQQ, but the single code string
     * goes to the upload as is.
     */
    fun bindWX(code: String, callback: ISpeakerCallback) {
        QualerixMobileSDK.media.thirdAuth().getThirdOauthInfo("WX", QualerixMobileSDK.device.getCurrentDevice().getDevice_type_id(), object : IGetThirdOauthInfoCallback {
            override fun onGetThirdOauthInfoSucceed(thirdOauthInfoBean: ThirdOauthInfoBean?) {
                if (thirdOauthInfoBean == null) {
                    // As in bindQQ, a null bean ends the bind with code "-1" before any upload.
                    onGetThirdOauthInfoFailed("-1", "ThirdOauthInfoBean is null")
                    return
                }
                // Runs on the SDK callback's thread, as in bindQQ.
                uploadWXBind(code, thirdOauthInfoBean, callback)
            }

            override fun onGetThirdOauthInfoFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    /**
     * Also outside IThirdAuthService. It mirrors unbindQQ with the "WX" tag.
     */
    fun unbindWX(callback: ISpeakerCallback) {
        QualerixMobileSDK.media.thirdAuth().unbindThirdAuth("WX", object : IUnbindAuthCallback {
            override fun onSucceed() {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onSuccess()
                    }
                })
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }

    /**
     * This is the second step of bindWX. To the caller, a failure here and a failure to fetch the
     * bean differ only in errorCode, since both report qualerixErrorMsg.
     */
    private fun uploadWXBind(code: String, thirdOauthInfoBean: ThirdOauthInfoBean,
                             callback: ISpeakerCallback) {
        val sdkThirdAuthHelper: SDKThirdAuthHelper = QualerixMobileSDK.media.thirdAuth()
        val sdkDeviceManager = QualerixMobileSDK.device
        sdkThirdAuthHelper.uploadWXBind(code, sdkDeviceManager.getCurrentDevice().getDevice_type_id(), thirdOauthInfoBean, object : IUploadThirdAuthCallback {
            override fun onSucceed() {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onSuccess()
                    }
                })
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post(object : Runnable {
                    public override fun run() {
                        callback.onFailed(errorCode, qualerixErrorMsg)
                    }
                })
            }
        })
    }
}
