/*
 * Wraps the speech token APIs that fetch, bind and unbind a QQ token. Each method builds a
 * session-bound ApiParams and passes it to asyncRequest, and all three send the same type value,
 * DINGDANG.
 */
package com.tuya.mobile.speaker.tuya.service.media

import com.google.gson.JsonObject
import com.tuya.mobile.speaker.tuya.service.media.entity.AuthToken
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class ThirdAuthBusiness : Business() {

    fun getQQToken(listener: ResultListener<AuthToken>) {
        val apiParams = ApiParams("tuya.ai.speech.token.getToken", "1.0")
        apiParams.putPostData("type", DINGDANG)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, AuthToken::class.java, listener)
    }

    /**
     * The binding fields are packed as a JSON string under parameterJson, with createTime sent
     * under the key time; both expiresIn and createTime go out as numbers.
     */
    fun requestBindQQ(openId: String, accessToken: String, expiresIn: Long, createTime: Long, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.ai.speech.token.binding", "1.0")
        val postJson = JsonObject()
        postJson.addProperty("openId", openId)
        postJson.addProperty("accessToken", accessToken)
        postJson.addProperty("type", DINGDANG)
        postJson.addProperty("expiresIn", expiresIn)
        postJson.addProperty("time", createTime)
        apiParams.putPostData("parameterJson", postJson.toString())
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun unbindQQ(listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.ai.speech.token.unbinding", "1.0")
        apiParams.putPostData("type", DINGDANG)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    companion object {
        private const val DINGDANG = 1
    }
}
