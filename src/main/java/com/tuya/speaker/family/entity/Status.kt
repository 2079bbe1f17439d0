/*
 * Request stages; only NetworkState.failed pairs FAILED with a code and message.
 */
package com.tuya.speaker.family.entity

/**
 * 用于[NetworkState] 中区分网络状态
 */
enum class Status {
    LOADING,
    SUCCESS,
    FAILED
}
