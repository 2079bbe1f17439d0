/*
 * Builds the Tuya-backed speaker service container. Builder collects the app credentials,
 * initializes MMKV and TuyaSdk, and then constructs TuyaSpeakerService. The constructor's init
 * block fills each service slot inherited from SpeakerService with a Tuya implementation.
 * Constructing the class directly does not run the SDK setup that build() performs.
 */
package com.tuya.mobile.speaker.tuya

import android.app.Application
import android.content.Context

import com.tuya.mobile.speaker.SpeakerService
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.tuya.service.account.TuyaAccountServiceImpl
import com.tuya.mobile.speaker.tuya.service.config.TuyaConfigServiceImpl
import com.tuya.mobile.speaker.tuya.service.device.TuyaDeviceServiceImpl
import com.tuya.mobile.speaker.tuya.service.discovery.TuyaDiscoveryServiceImpl
import com.tuya.mobile.speaker.tuya.service.family.TuyaFamilyServiceImpl
import com.tuya.mobile.speaker.tuya.service.helper.TuyaOwnerServiceImpl
import com.tuya.mobile.speaker.tuya.service.media.TuyaMediaServiceImpl
import com.tuya.mobile.speaker.tuya.service.media.TuyaThirdAuthServiceImpl
import com.tuya.mobile.speaker.tuya.service.ota.TuyaOtaServiceImpl
import com.tuya.mobile.speaker.tuya.service.scene.TuyaSceneServiceImpl
import com.tuya.mobile.speaker.tuya.service.skill.TuyaSkillServiceImpl
import com.tuya.mobile.speaker.tuya.service.vui.TuyaVuiServiceImpl
import com.tuya.smart.mmkv.MMKV
import com.tuya.smart.sdk.TuyaSdk

/**
 * The context goes to SpeakerService, and here it is used only for TuyaConfigServiceImpl, the one
 * implementation that takes a context.
 */
class TuyaSpeakerService(context:Context) : SpeakerService(context){
    /**
     * Every service slot is assigned at construction, so all of them are set once the constructor
     * returns.
     */
    init {
        // 添加 TuyaVuiService
        vui = TuyaVuiServiceImpl()

        // 添加 TuyaConfigServiceImpl
        config = TuyaConfigServiceImpl(context)

        // 添加 TuyaDeviceService
        device = TuyaDeviceServiceImpl()

        // 添加 TuyaDiscoveryServiceImpl
        discovey = TuyaDiscoveryServiceImpl()

        // 添加 TuyaMediaServiceImpl
        media = TuyaMediaServiceImpl()

        // 添加 TuyaThirdAuthImpl
        thirdAuth = TuyaThirdAuthServiceImpl()

        // 添加 TuyaSkillImpl
        skill = TuyaSkillServiceImpl()

        // 添加 TuyaAccountImpl
        account = TuyaAccountServiceImpl()

        // 添加 TuyaOwnerService
        tuya = TuyaOwnerServiceImpl()

        // 添加 TuyaOta
        ota = TuyaOtaServiceImpl()

        // 添加 TuyaScene
        scene = TuyaSceneServiceImpl()

        // 添加 TuyaFamily
        family = TuyaFamilyServiceImpl()
    }

    /**
     * 通过builder创建
     */
    class Builder(private val application: Application) {
        /**
         * The credentials default to empty strings and reach TuyaSdk.init unchanged if their
         * setters are never called.
         */
        private var appKey = ""
        private var appSecret = ""
        private var appRNVersion = ""

        /**
         * Each setter returns the same Builder, so calls can be chained before build().
         */
        fun appKey(appKey:String):Builder{
            this.appKey = appKey
            return this
        }

        fun appSecret(appSecret:String):Builder{
            this.appSecret = appSecret
            return this
        }

        fun appRNVersion(version:String):Builder{
            this.appRNVersion = version
            return this
        }

        fun build():TuyaSpeakerService{

            // Each build() call repeats the MMKV and SDK initialization, with MMKV always set up
            // before TuyaSdk.init.
            MMKV.initialize(application)

            // The platform argument is fixed to android, and TuyaApiUrlProvider is built from the
            // same application.
            TuyaSdk.init(
                application,
                appKey,
                appSecret,
                "android",
                appRNVersion,
                TuyaApiUrlProvider(application)
            )

            // Debug mode follows the value of TuyaSpeakerSDK.getOpenDebug() read at build time, so
            // a later change to that value is not picked up.
            TuyaSdk.setDebugMode(TuyaSpeakerSDK.getOpenDebug())
            // 保持 Application Context
            val context = application.applicationContext
            // 初始化容器
            val speakerService = TuyaSpeakerService(context)

            // Each build() returns a new container, because the Builder caches no instance.
            return speakerService
        }
    }
}
