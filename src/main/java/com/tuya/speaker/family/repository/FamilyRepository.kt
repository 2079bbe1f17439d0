/*
 * Contract for fetching devices by country code, user name and uid, reporting through an optional
 * callback.
 */
package com.tuya.speaker.family.repository

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean

interface FamilyRepository:RxRepository {

    fun getDeviceList(countryCode: String, userName: String, uid: String,  callback: ISpeakerDataCallback<List<FamilyDeviceBean>>?)
}
