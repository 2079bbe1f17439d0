/*
 * Receives WeChat's replies to a login authorization request and turns a granted one into a login.
 * The activity registers with the WeChat API and passes each launch or new intent to handleIntent,
 * which calls onResp; only send-auth responses reach handleLoginResult. A failed response shows a
 * toast and closes. A granted response whose state matches either shows a session error, or
 * broadcasts the code and URL on RxBus and passes the code to SocialLoginManager, then closes.
 */
package com.tuya.speaker.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.sociallogin.manager.SocialLoginManager
import com.tuya.speaker.R

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * Created lazily, so it is built only when a granted response with a code reaches
     * WXLoginCallBack.
     */
    private val loginManager by lazy {
        SocialLoginManager.getInstance(this, applicationContext, null)
    }

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent keeps getIntent in step when this instance is reused instead
        // of recreated.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}
    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            handleLoginResult(baseResp)
        }
    }

    private fun handleLoginResult(resp: BaseResp) {
        val errorCode = resp.errCode
        // Any error code not listed falls back to the denied message, the same text as
        // ERR_AUTH_DENIED.
        val resultStr = when (errorCode) {
            BaseResp.ErrCode.ERR_OK -> getString(R.string.speaker_login_success)
            BaseResp.ErrCode.ERR_USER_CANCEL -> getString(R.string.speaker_login_cancel)
            BaseResp.ErrCode.ERR_AUTH_DENIED -> getString(R.string.speaker_login_denied)
            BaseResp.ErrCode.ERR_SENT_FAILED -> getString(R.string.speaker_login_failed)
            else -> getString(R.string.speaker_login_denied)
        }

        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.show(this, resultStr)
            finish()
            return
        }

        // This is an exact class check, so subclasses are skipped; a response that fails it or the
        // state check never calls finish and leaves the activity open.
        if (resp.javaClass == SendAuth.Resp::class.java) {
            val sendAuthResp = resp as SendAuth.Resp
            if ("airtake_login_auth" == sendAuthResp.state) {
                if (sendAuthResp.code == null) {
                    ToastUtils.show(this, R.string.speaker_login_session_error)
                } else {
                    // 通过 RxBus 广播微信授权码，并交给 SocialLoginManager 完成登录
                    val intent = Intent()
                    intent.putExtra("EVENT_WX_AUTH_CODE", sendAuthResp.code)
                    intent.putExtra("EVENT_WX_AUTH_URL", sendAuthResp.url)
                    RxBus.post(intent)
                    loginManager.WXLoginCallBack(this, sendAuthResp.code)
                }
                finish()
            }
        }
    }

}
