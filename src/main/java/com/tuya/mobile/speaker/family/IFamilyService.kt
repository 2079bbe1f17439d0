/*
 * Declares the home-related calls a speaker client can make: listing homes, finding the home a
 * device is in, listing a home's devices, and adding or removing a cached home. Results arrive
 * through nullable callbacks.
 */
package com.tuya.mobile.speaker.family

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.family.entity.FamilyBean
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean
import com.tuya.smart.home.sdk.bean.HomeBean

@Keep
interface IFamilyService {

    fun getHomeList(callback: ISpeakerDataCallback<MutableList<HomeBean>>?)

    fun addHomeCache(homeId: Long)

    fun getCurrentFamily(deviceId: String, callback: ISpeakerDataCallback<FamilyBean>?)

    /**
     * The home id is a String here, but the cache methods take a Long.
     */
    fun getDeviceList(homeId: String, needStatements: Boolean, callback: ISpeakerDataCallback<List<FamilyDeviceBean>>?)

    fun removeHomeCache(homeId: Long)

}
