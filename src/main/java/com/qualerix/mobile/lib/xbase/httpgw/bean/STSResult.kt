/*
 * Holds the reply to a request for temporary STS credentials: a message plus a nested bean with
 * access key id, secret, token and expiration text. StsInfoBean.isValid decides whether those
 * credentials can still be used. It needs all four fields non-empty and the expiration, read as a
 * UTC timestamp, at least RESERVED_TIME ahead of the device clock. The companion holds the
 * constants and two private helpers that turn JSON into objects through JSONHelper.
 */
package com.qualerix.mobile.lib.xbase.httpgw.bean

import android.text.TextUtils
import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.entity.BaseBean
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

class STSResult : BaseBean() {

    var stsInfo: StsInfoBean? = null
    var message: String? = null

    override fun toString(): String {
        return "STSResult(stsInfo=$stsInfo, message=$message)"
    }

    class StsInfoBean : BaseBean() {
        var accessKeyId: String? = null
        var accessKeySecret: String? = null
        var expiration: String? = null
        var token: String? = null
        /**
         * Example: with an expiration four minutes ahead the difference is 240000 ms, below
         * 300000, so this returns false even though the token has not yet expired.
         */
        fun isValid(): Boolean {
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) ||
                TextUtils.isEmpty(token) || TextUtils.isEmpty(expiration)
            ) {
                return false
            }
            val endTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA)
            // The quoted 'Z' is matched as plain text, not as a zone, so the zone must be set here
            // for the string to be read as UTC.
            endTimeFormat.timeZone = TimeZone.getTimeZone("GMT")
            // An expiration that does not match the pattern makes parse throw ParseException
            // instead of returning false.
            val endTime = endTimeFormat.parse(expiration)
            return endTime.time - System.currentTimeMillis() >= RESERVED_TIME
        }

        override fun toString(): String {
            return "StsInfoBean(accessKeyId=$accessKeyId, accessKeySecret=$accessKeySecret," +
                " expiration=$expiration, token=$token)"
        }
    }

    companion object {
        /**
         * 300000 ms, a five minute margin before expiry.
         */
        const val RESERVED_TIME = 5 * 60 * 1000
        const val MESSAGE_SUCCESS = "success"
        private fun <T> fromJsonObject(jsonObject: JSONObject): T {
            return JSONHelper.fromJson(jsonObject.toString(), Any::class.java) as T
        }

        private fun <T> fromJsonArray(jsonArray: JSONArray): List<T> {
            val list = arrayListOf<T>()
            // An empty array gives the range 0..-1, so the loop runs zero times and an empty list
            // is returned.
            for (i in 0..jsonArray.length().minus(1)) {
                val jsonObject = jsonArray.getJSONObject(i)
                val t = JSONHelper.fromJson(jsonObject.toString(), Any::class.java)
                // Null parse results are skipped rather than added.
                t?.let { list.add(it as T) }
            }
            return list
        }
    }
}
