/*
 * Turns a QQ login result into an app event. onComplete parses the payload as JSON and reads the
 * open id and access token. It posts an Intent carrying them, plus two expiry values, on RxBus
 * under the key names defined in SocialLoginHelper. If the id or token is missing, it shows a
 * session-error toast and posts nothing. Errors and cancellation only show a toast on the given
 * activity.
 */
package com.tuya.speaker.common.social

import android.app.Activity
import android.content.Intent

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.R

class QQLoginListener(private val activity: Activity) : IUiListener {

    override fun onComplete(o: Any) {
        // The payload is read through o.toString(), so its string form must be the text of a JSON
        // object for the later get calls to work.
        val jo = Gson().fromJson<JsonObject>(o.toString(), object : TypeToken<JsonObject>() {}.type)
        // toString on a JSON string element keeps its quotes, so "abc" becomes "\"abc\"" and
        // replace strips them back to abc; an absent key gives null through the safe calls.
        val openId = jo.get("openid")?.toString()?.replace("\"", "")
        val tokenStr = jo.get("access_token")?.toString()?.replace("\"", "")
        if(openId == null || tokenStr == null) {
            ToastUtils.show(activity, R.string.speaker_login_session_error)
            return;
        }
        // expires_in is forwarded as raw JSON text; expires_time (epoch milliseconds) as the number
        // that its reader takes.
        val expiresIn = jo.get("expires_in").toString()
        val expiresTime = jo.get("expires_time").asLong

        val event = Intent()
        event.putExtra(SocialLoginHelper.EVENT_QQ_OPEN_ID, openId)
        event.putExtra(SocialLoginHelper.EVENT_QQ_ACCESS_TOKEN, tokenStr)
        event.putExtra(SocialLoginHelper.EVENT_QQ_EXPIRES_IN, expiresIn)
        event.putExtra(SocialLoginHelper.EVENT_QQ_EXPIRES_TIME, expiresTime)
        RxBus.post(event)
    }

    /**
     * The error's own message is shown when there is one; a null error or null message falls back
     * to the cancel text.
     */
    override fun onError(uiError: UiError?) {
        val msg = uiError?.errorMessage
        if(msg != null) {
            ToastUtils.show(activity, msg)
        } else {
            ToastUtils.show(activity, R.string.speaker_login_cancel)
        }
    }

    override fun onCancel() {
        ToastUtils.show(activity, R.string.speaker_login_cancel)
    }

}
