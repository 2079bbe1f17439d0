/*
 * Describes a request's state along with an error code and message. The loading and success values
 * are shared instances, while failed builds a new one on each call.
 */
package com.tuya.speaker.family.entity

data class NetworkState(var status: Status, var code: String = "0", var msg: String = "") {

    companion object {
        private val loading = NetworkState(Status.LOADING)
        private val success = NetworkState(Status.SUCCESS)

        fun getLoading() = loading

        fun getSuccess() = success

        fun failed(code: String, msg: String) = NetworkState(Status.FAILED, code, msg)
    }
}
