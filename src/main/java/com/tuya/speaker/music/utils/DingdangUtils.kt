/*
 * Top-level helpers around LoginProxy and TVS. They check for and clear the QQOpen token, ask TSKM
 * for the current bind state, and build a TVSDevice. The bind-state request and the device both
 * use the same product ID and the serial number of the speaker SDK's current device.
 */
package com.tuya.speaker.music.utils

import android.content.Context
import com.google.gson.Gson
import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.core.common.TVSCallback1
import com.tencent.ai.tvs.core.common.TVSDevice
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.ai.tvs.tskm.TVSTSKM
import com.tencent.bugly.crashreport.CrashReport
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import java.util.HashMap

/**
 * True when LoginProxy holds a token for the QQOpen platform.
 */
fun isQQLogin() = LoginProxy.getInstance().isTokenExist(ELoginPlatform.QQOpen)

// Calls the private method "a" of LoginProxy that clears the QQOpen token
fun clearQQOpenToken(context: Context) {
    try {
        val method = LoginProxy.getInstance().javaClass.getDeclaredMethod("a", Context::class.java)
        method.isAccessible = true
        method.invoke(LoginProxy.getInstance(), context)
    } catch (e: Exception) {
        // Any reflection failure, such as a missing method, is reported and then swallowed, so the
        // token remains.
        CrashReport.postCatchedException(e)
    }
}

fun bindQQtoDingdang(openId: String, accessToken: String, expiresIn: String) {
}

/**
 * Serializes operType and skillId with Gson as the request body and sends it under "tsk_oauth" /
 * "get_bind_state". The result arrives asynchronously in the given callback.
 */
fun requestDingDangAuthStatus(tvsCallback1: TVSCallback1<String>) {
    val stringMap = HashMap<String, String>()
    stringMap["operType"] = "get_bind_state"
    stringMap["skillId"] = "caabf231-e655-11e7-8130-68cc6ea8c1f8"

    TVSTSKM.requestTSKMUniAccess("YOUR_PRODUCT_ID", TuyaSpeakerSDK.getService().device.currentDevice().sn,
            null, "tsk_oauth", "get_bind_state", Gson().toJson(stringMap),
            tvsCallback1)
}

fun generateTVSDevice(): TVSDevice = TVSDevice().apply {
    productID = "YOUR_PRODUCT_ID"
    // Reads the serial number of whichever device the speaker SDK currently reports.
    dsn = TuyaSpeakerSDK.getService().device.currentDevice().sn
}
