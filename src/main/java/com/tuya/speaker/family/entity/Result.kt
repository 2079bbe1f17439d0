/*
 * Pairs a live request state with live data of type T.
 */
package com.tuya.speaker.family.entity

import android.arch.lifecycle.MutableLiveData

data class Result<T>(var networkState: MutableLiveData<NetworkState>, var t: MutableLiveData<T>)
