/*
 * Keeps the reminder list for the current device, fetched with alertList and trimmed with alertDel
 * on the speaker SDK's skill service, both keyed by the inherited deviceId. A fetch fills reminds
 * or posts its error to failedMessage. A delete either removes the entry locally and republishes
 * reminds, or posts its error to sendMessage. destory drops the owner's observers from all three.
 */
package com.tuya.speaker.skill.viewModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.skill.entity.AlertEntity

class RemindsViewModel : SkillEventViewModel() {
    val reminds = MutableLiveData<MutableList<AlertEntity>>()
    val failedMessage = MutableLiveData<String>()
    val sendMessage = MutableLiveData<String>()

    override fun reloadDeviceId() {
        super.reloadDeviceId()
        // A device switch empties the held reminders in place, without pushing a new value to
        // observers.
        reminds.value?.clear()
    }

    /**
     * No card message is acted on here.
     */
    override fun subcribeMessage(cardMessage: CardMsgBean) {
    }

    fun loadRemins() {
        val skillService = TuyaSpeakerSDK.getService().skill
        skillService.alertList(deviceId, object : ISpeakerDataCallback<List<AlertEntity>> {
            override fun onSuccess(data: List<AlertEntity>?) {
                // A missing result is treated as no reminders, and the copy made by toMutableList
                // is the list that deleteRemind later edits.
                reminds.postValue((data ?: mutableListOf()).toMutableList())
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                // Clears the stale reminders, then posts the error message, which may be null.
                reminds.value?.clear()
                failedMessage.postValue(errorMsg)
            }
        })
    }

    fun deleteRemind(remind: AlertEntity) {
        val skillService = TuyaSpeakerSDK.getService().skill
        skillService.alertDel(deviceId, remind.timerId, object : ISpeakerCallback {
            override fun onSuccess() {
                // Only the local copy is edited, and only after the service reports success; a
                // null list value skips the removal.
                reminds.value?.remove(remind)
                // Setting the value to the same list triggers observers, which an in-place remove
                // alone does not do; setValue needs the main thread.
                reminds.value = reminds.value
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                sendMessage.postValue(errorMsg)
            }
        })
    }

    override fun destory(owner: LifecycleOwner) {
        super.destory(owner)
        reminds.removeObservers(owner)
        failedMessage.removeObservers(owner)
        sendMessage.removeObservers(owner)
    }
}
