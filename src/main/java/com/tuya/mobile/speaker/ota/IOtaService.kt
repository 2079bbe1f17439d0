/*
 * Contract for a device's over-the-air upgrade, keyed by device id: fetch a list of upgrade
 * entries through a data callback, start the upgrade with a result callback, and attach a nullable
 * listener for progress and outcome.
 */
package com.tuya.mobile.speaker.ota

import androidx.annotation.Keep

import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.ota.entity.UpgradeEntity

@Keep
interface IOtaService {
    fun getOtaInfo(devId: String, callback: ISpeakerDataCallback<List<UpgradeEntity>>)
    fun startOta(devId: String, callback: ISpeakerCallback)
    fun setOtaUpdateListener(devId: String, listener: OtaUpgradeListener?)
}
