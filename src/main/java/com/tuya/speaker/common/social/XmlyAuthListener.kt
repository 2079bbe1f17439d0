/*
 * Receives the outcome of a Ximalaya authorization. On success it parses the returned Bundle into
 * a token and saves it with AccessTokenKeeper, the same store xmlyLogout clears. It then posts an
 * RxBus Intent keyed by EVENT_XMLY_AUTH_SUCCESS. Failures and cancellation only show a toast.
 */
package com.tuya.speaker.common.social

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.R
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper

class XmlyAuthListener(private val context: Context): IXmlyAuthListener {

    override fun onComplete(data: Bundle?) {
        val token = XmlyAuth2AccessToken.parseAccessToken(data)
        // The token is saved before the event is posted, so anything reacting to the event can
        // already read it.
        AccessTokenKeeper.writeAccessToken(context, token)

        val event = Intent().apply {
            // The value is empty; the key itself marks the event.
            putExtra(SocialLoginHelper.EVENT_XMLY_AUTH_SUCCESS, "")
        }
        RxBus.post(event)
    }

    override fun onXmlyException(e: XmlyException?) {
        // Auth exceptions show their errorDesc; any other exception shows its localized message,
        // which is null when e is null.
        if(e is XmlyAuthException) {
            ToastUtils.show(context, e.errorDesc)
        } else {
            ToastUtils.show(context, e?.localizedMessage)
        }
    }

    override fun onCancel() {
        ToastUtils.show(context, R.string.speaker_login_cancel)
    }

}
