/*
 * Receives business events from the TVS web page. onReceiveProxyData dispatches on the "action"
 * field to handle auth results and device unbinding; the other callbacks only log or do nothing. A
 * failed auth result posts a "QQ_LOGOUT_SUCCESS" Intent on RxBus. A successful unbind posts the
 * same Intent, but only after the SDK unbind succeeds.
 */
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
    override fun onPickFile(fileChooser: Intent?) {

    }

    override fun requireCloseWebView() {

    }

    override fun onReceiveProxyData(data: JSONObject?) {
        L.d("QQMusicBusinessEventListener", data?.toString())
        // getString throws JSONException when "action" is missing. A null payload matches no
        // branch, and unknown actions are ignored.
        when (data?.getString("action")) {
            "cpAuthResult" -> handleCpAuthResult(data)
            "cpUnbindUserDevice" -> handleCpUnbindUserDevice(data)
        }
    }

    override fun onTokenRefreshResult(platform: ELoginPlatform?, errorCode: Int) {
        L.d("QQMusicBusinessEventListener", "onTokenRefreshResult: platform = $platform, errorCode = $errorCode")
    }

    override fun onLoginResult(platform: ELoginPlatform?, errorCode: Int) {
        L.d("QQMusicBusinessEventListener", "onLoginResult: platform = $platform, errorCode = $errorCode")
    }

    private fun handleCpAuthResult(data: JSONObject?) {
        // getJSONObject throws when "data" is absent. Inside it, a "code" of 0 means success.
        val cpAuthResultData = data?.getJSONObject("data")
        // A code of 0 is only logged. Any other code, for example -1, is treated as logged out and
        // the logout event is posted.
        if (cpAuthResultData != null && cpAuthResultData.getInt("code") == 0) {
            // bind success
            L.d("QQMusicBusinessEventListener", cpAuthResultData.toString())
        } else {
            L.d("QQMusicBusinessEventListener", "${cpAuthResultData?.toString()}")
            RxBus.post(Intent("QQ_LOGOUT_SUCCESS"))
        }
    }

    private fun handleCpUnbindUserDevice(data: JSONObject?) {
        val cpUnbindUserDeviceData = data?.getJSONObject("data")
        // When the code is nonzero, nothing is done here.
        if (cpUnbindUserDeviceData != null && cpUnbindUserDeviceData.getInt("code") == 0) {
            // unbind success
            TuyaSpeakerSDK.getService().thirdAuth.unbindQQ(object : ISpeakerCallback {
                override fun onSuccess() {
                    // Only the TUYA speaker type also logs out of LoginProxy; other types keep
                    // that session but still post the event.
                    if (TuyaSpeakerSDK.getType() == SpeakerType.TUYA) {
                        LoginProxy.getInstance().logout()
                    }
                    RxBus.post(Intent("QQ_LOGOUT_SUCCESS"))
                }

                // On failure no event is posted, so subscribers keep their current login state.
                override fun onFailed(errorCode: String?, errorMsg: String?) {
                }
            })
        }
    }
}
