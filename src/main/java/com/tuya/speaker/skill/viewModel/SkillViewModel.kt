/*
 * Base for skill view models: holds the current speaker device id, read once at construction and
 * refreshed only by reloadDeviceId.
 */
package com.tuya.speaker.skill.viewModel

import androidx.lifecycle.LifecycleOwner
import com.tuya.android.core.base.arch.BaseVM
import com.tuya.mobile.speaker.TuyaSpeakerSDK

abstract class SkillViewModel : BaseVM() {
    var deviceId = TuyaSpeakerSDK.getService().getDevice().currentDevice().deviceId

    open fun reloadDeviceId() {
        deviceId = TuyaSpeakerSDK.getService().getDevice().currentDevice().deviceId
    }

    open fun destory(owner: LifecycleOwner) {}
}
