/*
 * Serves the family service by asking a family repository for the device list of the signed-in
 * speaker-SDK user rather than of the given home. The repository is built lazily from the Tuya SDK
 * application, and getDeviceList is the only method with a body.
 */
package com.tuya.mobile.speaker.qualerix.service.family

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.account.TuyaUser
import com.tuya.mobile.speaker.family.IFamilyService
import com.tuya.mobile.speaker.family.entity.FamilyBean
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.speaker.family.repository.FamilyRepository
import com.tuya.speaker.family.repository.TuyaHomeFamilyRepositoryImpl

class QualerixFamilyServiceImpl : IFamilyService {
    /**
     * This is built once, on first access, so TuyaSdk must already hold its application by the
     * first getDeviceList call.
     */
    val repository: FamilyRepository by lazy {
        TuyaHomeFamilyRepositoryImpl(
            TuyaSdk.getApplication()
        )
    }

    override fun getDeviceList(homeId: String, needStatements: Boolean, callback: ISpeakerDataCallback<List<FamilyDeviceBean>>?) {
        val user: TuyaUser? = TuyaSpeakerSDK.getService().account.user
        // If there is no user or the phone code is null or empty, nothing is requested and the
        // callback is not called.
        if (user != null && user.phoneCode.isNullOrEmpty().not()) {
            repository.getDeviceList(user.phoneCode, user.username, user.uid, callback)
        }
    }

    override fun getCurrentFamily(deviceId: String, callback: ISpeakerDataCallback<FamilyBean>?) {
    }

    override fun getHomeList(callback: ISpeakerDataCallback<MutableList<HomeBean>>?) {
    }

    override fun addHomeCache(homeId: Long) {
    }

    override fun removeHomeCache(homeId: Long) {

    }
}
