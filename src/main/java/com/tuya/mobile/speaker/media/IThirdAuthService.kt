/*
 * Declares account linking for two outside sources. QQ can have its token fetched and can be bound
 * and unbound; bindQQ takes expiresIn as a String but createTime as a Long. For Xmly, the token
 * and authorization info can be fetched and the account unbound. There is no Xmly bind call in
 * this interface.
 */
package com.tuya.mobile.speaker.media

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthInfo
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken

@Keep
interface IThirdAuthService {

    /**
     * 请求登录qq的 accessToken
     */
    fun getQQToken(callback: ISpeakerDataCallback<ThirdAuthToken>)

    /**
     * 绑定qq
     */
    fun bindQQ(openId: String, accessToken: String, expiresIn: String, createTime: Long, callback: ISpeakerCallback)

    /**
     * 解绑QQ
     */
    fun unbindQQ(callback: ISpeakerCallback)

    /**
     * 获取喜马拉雅token
     */
    fun getXmlyToken(callback: ISpeakerDataCallback<ThirdAuthToken>)


    /**
     * 请求授权（申请授权）
     */
    fun getXmlyOauthInfo(callback: ISpeakerDataCallback<ThirdAuthInfo>)

    /**
     * 解绑喜马拉雅
     */
    fun unbindXmly(callback: ISpeakerCallback)
    
}
