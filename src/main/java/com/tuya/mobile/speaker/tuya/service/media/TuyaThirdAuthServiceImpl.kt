/*
 * Implements IThirdAuthService by forwarding the QQ calls to one shared ThirdAuthBusiness and
 * translating its ResultListener callbacks into ISpeakerCallback or ISpeakerDataCallback calls.
 * Each QQ failure passes on the response's error code and message. Each QQ success passes on
 * either the converted token or nothing. The class holds no state besides that business instance.
 */
package com.tuya.mobile.speaker.tuya.service.media

import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.media.IThirdAuthService
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthInfo
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken
import com.tuya.mobile.speaker.tuya.service.media.entity.AuthToken
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class TuyaThirdAuthServiceImpl : IThirdAuthService {

    private val thirdAuthBusiness = ThirdAuthBusiness()

    override fun getQQToken(callback: ISpeakerDataCallback<ThirdAuthToken>) {
        thirdAuthBusiness.getQQToken(object : Business.ResultListener<AuthToken> {
            override fun onSuccess(businessResponse: BusinessResponse?, authToken: AuthToken?, apiName: String?) {
                // A null authToken stays null through the safe call, so the callback's onSuccess
                // can receive null data.
                val thirdAuthToken = authToken?.toThirdAuthToken()
                callback.onSuccess(thirdAuthToken)
            }

            override fun onFailure(businessResponse: BusinessResponse?, authToken: AuthToken?, apiName: String?) {
                // The error code and message come from businessResponse and are both null when it
                // is null. The apiName parameter is not passed on.
                callback.onFailed(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    override fun bindQQ(openId: String, accessToken: String, expiresIn: String, createTime: Long, callback: ISpeakerCallback) {
        // expiresIn arrives as a String and is converted with toLong, which throws
        // NumberFormatException for non-numeric text before any request is sent.
        thirdAuthBusiness.requestBindQQ(openId, accessToken, expiresIn.toLong(), createTime, object : Business.ResultListener<Boolean> {
            // The Boolean result is not inspected: any reply routed to onSuccess is reported as
            // success, whatever isSuccess holds.
            override fun onSuccess(businessResponse: BusinessResponse?, isSuccess: Boolean?, apiName: String?) {
                callback.onSuccess()
            }

            override fun onFailure(businessResponse: BusinessResponse?, isSuccess: Boolean?, apiName: String?) {
                callback.onFailed(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    override fun unbindQQ(callback: ISpeakerCallback) {
        thirdAuthBusiness.unbindQQ(object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, isSuccess: Boolean?, apiName: String?) {
                callback.onSuccess()
            }

            override fun onFailure(businessResponse: BusinessResponse?, isSuccess: Boolean?, apiName: String?) {
                callback.onFailed(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    override fun getXmlyOauthInfo(callback: ISpeakerDataCallback<ThirdAuthInfo>) {

    }

    override fun getXmlyToken(callback: ISpeakerDataCallback<ThirdAuthToken>) {

    }

    override fun unbindXmly(callback: ISpeakerCallback) {

    }

}
