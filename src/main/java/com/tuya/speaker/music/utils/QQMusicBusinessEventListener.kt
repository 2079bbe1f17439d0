package com.tuya.speaker.music.utils

import android.content.Intent
import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.ai.tvs.web.TVSWebController
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.android.common.utils.L
import org.json.JSONObject

class QQMusicBusinessEventListener : TVSWebController.BusinessEventListener {
    override fun onPickFile(p0: Intent?) {

    }

    override fun requireCloseWebView() {

    }

    override fun onReceiveProxyData(p0: JSONObject?) {
        L.d("QQMusicBusinessEventListener", p0?.toString())
        // getString throws a JSONException when "action" is absent. A null payload and any unknown
        // action are ignored.
        when (p0?.getString("action")) {
            "cpAuthResult" -> handleCpAuthResult(p0)
            "cpUnbindUserDevice" -> handleCpUnbindUserDevice(p0)
        }
    }

    override fun onTokenRefreshResult(p0: ELoginPlatform?, p1: Int) {
        L.d("QQMusicBusinessEventListener", "onTokenRefreshResult: platform = $p0, errorCode = $p1")
    }

    override fun onLoginResult(p0: ELoginPlatform?, p1: Int) {
        L.d("QQMusicBusinessEventListener", "onLoginResult: platform = $p0, errorCode = $p1")
    }

    private fun handleCpAuthResult(p0: JSONObject?) {
        val cpAuthResultData = p0?.getJSONObject("data")
        // Any non-zero code counts as a failed bind and posts the logout event. A null payload
        // does the same. getJSONObject throws if "data" is absent.
        if (cpAuthResultData != null && cpAuthResultData.getInt("code") == 0) {
            // bind success
            L.d("QQMusicBusinessEventListener", cpAuthResultData.toString())
        } else {
            L.d("QQMusicBusinessEventListener", "${cpAuthResultData?.toString()}")
            RxBus.post(Intent("QQ_LOGOUT_SUCCESS"))
        }
    }

    private fun handleCpUnbindUserDevice(p0: JSONObject?) {
        val cpUnbindUserDeviceData = p0?.getJSONObject("data")
        if (cpUnbindUserDeviceData != null && cpUnbindUserDeviceData.getInt("code") == 0) {
            // unbind success
            TuyaSpeakerSDK.getService().thirdAuth.unbindQQ(object : ISpeakerCallback {
                override fun onSuccess() {
                    // Only the TUYA speaker type also logs out of TVS. The logout event is posted
                    // for every type.
                    if (TuyaSpeakerSDK.getType() == SpeakerType.TUYA) {
                        LoginProxy.getInstance().logout()
                    }
                    RxBus.post(Intent("QQ_LOGOUT_SUCCESS"))
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                }
            })
        }
    }
}
