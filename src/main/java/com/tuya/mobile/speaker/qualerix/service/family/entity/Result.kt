/*
 * Pairs a LiveData of request state with a LiveData of the result value.
 */
package com.tuya.mobile.speaker.qualerix.service.family.entity

import androidx.lifecycle.MutableLiveData

data class Result<T>(
        var networkState: MutableLiveData<NetworkState>,
        var t: MutableLiveData<T>
)
