/*
 * Holds one instance of each speaker sub-service for a speaker type, to be registered with
 * TuyaSpeakerSDK.addService. Each field is lateinit, so reading one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.tuya.mobile.speaker

import android.content.Context
import androidx.annotation.Keep
import com.tuya.mobile.speaker.account.IAccountService
import com.tuya.mobile.speaker.config.IConfigService
import com.tuya.mobile.speaker.device.IDeviceService
import com.tuya.mobile.speaker.discovery.IDiscoveryService
import com.tuya.mobile.speaker.family.IFamilyService
import com.tuya.mobile.speaker.helper.ITuyaService
import com.tuya.mobile.speaker.media.IMediaService
import com.tuya.mobile.speaker.media.IThirdAuthService
import com.tuya.mobile.speaker.ota.IOtaService
import com.tuya.mobile.speaker.scene.ISceneService
import com.tuya.mobile.speaker.skill.ISkillService
import com.tuya.mobile.speaker.vui.IVuiService

@Keep
abstract class SpeakerService(val context: Context)  {
    /**
     * Renaming the JVM getter to tuya() frees the name getTuya for the function below, because
     * without the rename the two would clash. skill, device and account do the same.
     */
    @get:JvmName("tuya")
    lateinit var tuya: ITuyaService
    @get:JvmName("skill")
    lateinit var  skill: ISkillService  // 技能
    lateinit var  scene: ISceneService  // 情景
    lateinit var  ota: IOtaService  // OTA
    lateinit var  vui: IVuiService  //  VUI
    lateinit var  media: IMediaService // 媒体服务
    @get:JvmName("device")
    lateinit var  device: IDeviceService // 设备服务
    lateinit var  config: IConfigService // 配置服务
    @get:JvmName("account")
    lateinit var  account: IAccountService     // 账号
    lateinit var  discovey: IDiscoveryService     // 发现协议
    lateinit var  family: IFamilyService     // 家庭
    lateinit var  thirdAuth: IThirdAuthService // 第三方授权

    // Kotlin callers also read these four through their getter names.
    fun getTuya() = tuya
    fun getSkill() = skill
    fun getDevice() = device
    fun getAccount() = account
}
