/*
 * Pairs a request status with a code and message. The companion holds shared LOADING and SUCCESS
 * states, and error() builds FAILED ones.
 */
package com.tuya.mobile.speaker.qualerix.service.family.entity

data class NetworkState(var status: Status, var code: String = "0", var msg: String = "") {
    companion object {
        val LOADING = NetworkState(Status.LOADING)
        val SUCCESS = NetworkState(Status.SUCCESS)
        fun error(code: String, msg: String) = NetworkState(Status.FAILED, code, msg)
    }
}
