/*
 * Starts WeChat, QQ and Ximalaya logins and routes their results back. QQ and Ximalaya results
 * arrive through the calling activity's onActivityResult, which must pass them to handleQQLogin or
 * handleXmlyLogin. The SDK then calls QQLoginListener or XmlyAuthListener, which post RxBus
 * Intents keyed by the EVENT_ constants here. A second QQ path logs in through LoginProxy and then
 * binds the current speaker device. QQ_APP_ID is shared mutable state: qqLogin replaces it with
 * the qqAppKey resource whenever that resource is non-empty.
 */
package com.tuya.speaker.common.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.core.common.TVSCallback
import com.tencent.ai.tvs.core.common.TVSDevice
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthInfo
import com.tuya.sdk.tuyamesh.utils.L
import com.tuya.speaker.common.R
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper

object SocialLoginHelper {

    /**
     * The EVENT_ constants are Intent extra keys on posted events, so a receiver can tell which
     * login produced an event by the key it carries.
     */
    const val EVENT_WX_AUTH_URL = "EVENT_WX_AUTH_URL"
    const val EVENT_WX_AUTH_CODE = "EVENT_WX_AUTH_CODE"
    const val EVENT_QQ_OPEN_ID = "EVENT_QQ_OPEN_ID"
    const val EVENT_QQ_ACCESS_TOKEN = "EVENT_QQ_ACCESS_TOKEN"
    const val EVENT_QQ_EXPIRES_IN = "EVENT_QQ_EXPIRES_IN"
    const val EVENT_QQ_EXPIRES_TIME = "EVENT_QQ_EXPIRES_TIME"
    const val EVENT_XMLY_AUTH_SUCCESS = "EVENT_XMLY_AUTH_SUCCESS"


    const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
    /**
     * This is a var because qqLogin overwrites it from resources, and the new value then stays for
     * every later call on this object.
     */
    var QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER"

    private const val REQUEST_CODE_QQ_LOGIN = 11101
    private const val QQ_SCOPE = "get_simple_userinfo"

    const val QQ_MUSIC_APP_ID = "71"
    const val QQ_MUSIC_CALLBACK_URL = "qqmusic71://"
    const val QQ_MUSIC_DOWNLOAD_URL = "https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.qqmusic"

    const val DINGDANG_PRODUCT_ID = "DINGDANG_PRODUCT_ID_PLACEHOLDER"

    /**
     * Only starts the WeChat auth request; a failure to register or send ends with a toast, and
     * nothing is returned to the caller either way.
     */
    fun wxLogin(context: Context) {
        //微信登录接入
        val api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true)
        if(!api.registerApp(WX_APP_ID)) {
            ToastUtils.show(context, R.string.speaker_login_failed)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "airtake_login_auth"
        // Appending the millisecond clock makes each request's transaction string distinct, as
        // login2wx_ followed by the current time.
        req.transaction = "login2wx_" + System.currentTimeMillis()
        if(!api.sendReq(req)) {
            ToastUtils.show(context, R.string.speaker_login_session_error)
        }
    }

    /**
     * If a QQ session is still valid, it is logged out and sessionValidCallback runs first, but a
     * fresh login still starts afterwards in every case.
     */
    fun qqLogin(activity: Activity, sessionValidCallback: (Context) -> Unit) {
        val customAppId: String? = activity.getString(R.string.qqAppKey)
        // An empty resource string keeps whatever QQ_APP_ID already holds.
        if(!TextUtils.isEmpty(customAppId)) {
            QQ_APP_ID = customAppId!!
        }

        val tencent = Tencent.createInstance(QQ_APP_ID, activity.applicationContext)
        if(tencent.checkSessionValid(QQ_APP_ID)) {
            tencent.logout(activity)
            sessionValidCallback.invoke(activity)
        }
        tencent.login(activity, QQ_SCOPE, QQLoginListener(activity))
    }

    /**
     * QQ登录
     */
    fun qqLogin(activity: Activity,callback:TVSCallback){
        // Login success is not passed straight to the caller; it continues into bindTVSDevice,
        // which reports to the same callback, so callback.onSuccess comes only after both steps.
        LoginProxy.getInstance().tvsLogin(ELoginPlatform.QQOpen, activity, object : TVSCallback {
            override fun onSuccess() {
                bindTVSDevice(callback)
            }

            override fun onError(code: Int) {
                callback.onError(code)
                L.e("LoginProxy","code:$code")
            }
        })
    }

    /**
     * The device is identified by the fixed product id and the serial number of the device
     * currently selected in TuyaSpeakerSDK.
     */
    fun bindTVSDevice(callback:TVSCallback) {
        L.e("LoginProxy","bindTVSDevice")
        val tvsDevice = TVSDevice()
        tvsDevice.productID = DINGDANG_PRODUCT_ID
        tvsDevice.dsn = TuyaSpeakerSDK.getService().device.currentDevice().sn
        LoginProxy.getInstance().bindPushDevice(tvsDevice, callback)
    }

    /**
     * Call this from onActivityResult with the arguments unchanged; it returns the SDK's answer on
     * whether it handled the result, and a fresh listener is enough since it holds only the
     * activity.
     */
    fun handleQQLogin(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return Tencent.onActivityResultData(requestCode, resultCode, data,  QQLoginListener(activity))
    }

    /**
     * The handler is returned because the caller must keep it and later hand it to handleXmlyLogin
     * to deliver the activity result.
     */
    fun xmlyLogin(activity: Activity, thirdAuthInfo: ThirdAuthInfo): XmlySsoHandler {
        val authInfo = XmlyAuthInfo(activity, thirdAuthInfo.appKey, thirdAuthInfo.redirectUri, thirdAuthInfo.xmlyParam)
        val ssoHandler = XmlySsoHandler(activity, authInfo)
        ssoHandler.authorize(XmlyAuthListener(activity))
        return ssoHandler
    }

    /**
     * Removes the stored Ximalaya token kept under this context.
     */
    fun xmlyLogout(context: Context) {
        AccessTokenKeeper.readAccessToken(context)
        AccessTokenKeeper.clear(context)
    }

    fun handleXmlyLogin(ssoHandler: XmlySsoHandler, requestCode: Int, resultCode: Int, data: Intent?) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data)
    }

    const val AppPrivateKey = "APP_PRIVATE_KEY_PLACEHOLDER"
}
