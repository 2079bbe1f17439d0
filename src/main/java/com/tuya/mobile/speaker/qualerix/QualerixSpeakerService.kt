/*
 * Wires the Qualerix SDK into the speaker framework. The Builder asks the Qualerix SDK to
 * initialise with the app's credentials, then fixes its environment to release and sets its
 * logging from the global debug flag. Only after that does it construct the service, whose init
 * block fills every SpeakerService slot with a Qualerix implementation. The SDK init result goes
 * only to the optional callback. build does not depend on that result and returns the service
 * whether or not the callback has fired yet.
 */
package com.tuya.mobile.speaker.qualerix

import android.app.Application
import android.content.Context

import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.SpeakerService
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.qualerix.service.account.QualerixAccountServiceImpl
import com.tuya.mobile.speaker.qualerix.service.config.QualerixConfigServiceImpl
import com.tuya.mobile.speaker.qualerix.service.device.QualerixDeviceServiceImpl
import com.tuya.mobile.speaker.qualerix.service.discovery.QualerixDiscoveryServiceImpl
import com.tuya.mobile.speaker.qualerix.service.family.QualerixFamilyServiceImpl
import com.tuya.mobile.speaker.qualerix.service.helper.QualerixTuyaServiceImpl
import com.tuya.mobile.speaker.qualerix.service.media.QualerixMediaServiceImpl
import com.tuya.mobile.speaker.qualerix.service.media.QualerixThirdAuthServiceImpl
import com.tuya.mobile.speaker.qualerix.service.ota.QualerixOtaServiceImpl
import com.tuya.mobile.speaker.qualerix.service.scene.QualerixSceneServiceImpl
import com.tuya.mobile.speaker.qualerix.service.skill.QualerixSkillServiceImpl
import com.tuya.mobile.speaker.qualerix.service.vui.QualerixVuiServiceImpl

/**
 * Qualerix sdk实现类
 */
class QualerixSpeakerService(context: Context) : SpeakerService(context) {
    /**
     * Every service slot of SpeakerService gets its Qualerix implementation here; only media and
     * thirdAuth need the context.
     */
    init {
        vui = QualerixVuiServiceImpl()

        config = QualerixConfigServiceImpl()

        device = QualerixDeviceServiceImpl()

        discovey = QualerixDiscoveryServiceImpl()

        media = QualerixMediaServiceImpl(context)

        thirdAuth = QualerixThirdAuthServiceImpl(context)

        skill = QualerixSkillServiceImpl()

        account = QualerixAccountServiceImpl()

        tuya = QualerixTuyaServiceImpl()

        ota = QualerixOtaServiceImpl()

        scene = QualerixSceneServiceImpl()

        family = QualerixFamilyServiceImpl()
    }

    /**
     * The same Application is passed to the SDK during init and to the service as its Context.
     */
    class Builder(private val application: Application) {
        /**
         * Credentials default to empty strings and are handed to the SDK unchanged if their
         * setters are never called.
         */
        private var appKey: String = ""
        private var appSecret: String = ""
        private var accessKey: String = ""
        /**
         * Optional; when it is unset, neither init success nor init failure is reported anywhere.
         */
        private var callback: ISpeakerCallback? = null

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        fun appKey(appKey: String): Builder {
            this.appKey = appKey
            return this
        }

        fun appSecret(appSecret: String): Builder {
            this.appSecret = appSecret
            return this
        }

        fun accessKey(accessKey: String): Builder {
            this.accessKey = accessKey
            return this
        }

        fun callback(callback: ISpeakerCallback): Builder {
            this.callback = callback
            return this
        }

        /**
         * Each call repeats SDK initialisation and returns a new service instance.
         */
        fun build(): QualerixSpeakerService {
            // The anonymous callback only forwards the SDK's init outcome, with its code and
            // message unchanged, to the builder's callback.
            QualerixMobileSDK.init(
                application, appKey, appSecret, accessKey,
                object : SDKInitCompletedCallback {
                    override fun onInitSuccess() {
                        callback?.onSuccess()
                    }

                    override fun onInitFailed(errorCode: String, errorMsg: String) {
                        callback?.onFailed(errorCode, errorMsg)
                    }
                }
            )
            // The environment is hard-coded here, after init was requested, and the builder has no
            // option to change it.
            QualerixMobileSDK.env("release")

            // SDK logging follows the global debug switch of TuyaSpeakerSDK.
            QualerixMobileSDK.openLog(TuyaSpeakerSDK.getOpenDebug())

            // Creating the service last means the Qualerix implementations built in its init block
            // are made after SDK init has been invoked.
            return QualerixSpeakerService(application)
        }
    }
}
