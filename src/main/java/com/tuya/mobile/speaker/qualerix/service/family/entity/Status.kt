/*
 * Lists the three request states that NetworkState carries: in progress, succeeded or failed.
 */
package com.tuya.mobile.speaker.qualerix.service.family.entity

enum class Status {
        LOADING,
        SUCCESS,
        FAILED
}
