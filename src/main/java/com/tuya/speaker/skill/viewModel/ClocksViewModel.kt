/*
 * Keeps the alarm list for the current device, loading and deleting alarms through the speaker
 * SDK's skill service with the deviceId inherited from SkillEventViewModel. Load results go to
 * clocks and load errors to failedMessage. Delete errors go to sendMessage, while a successful
 * delete edits clocks in place and republishes it. destory detaches all three LiveData from the
 * given owner.
 */
package com.tuya.speaker.skill.viewModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.skill.entity.ClockEntity

class ClocksViewModel : SkillEventViewModel() {
    val clocks = MutableLiveData<MutableList<ClockEntity>>()
    val failedMessage = MutableLiveData<String>()
    val sendMessage = MutableLiveData<String>()

    override fun reloadDeviceId() {
        super.reloadDeviceId()
        // Empties the held list in place when the device changes; this call alone does not notify
        // observers.
        clocks.value?.clear()
    }

    /**
     * Card messages get no handling in this ViewModel.
     */
    override fun subcribeMessage(cardMessage: CardMsgBean) {
    }

    fun loadClocksList() {
        val skillService = TuyaSpeakerSDK.getService().skill
        skillService.clockList(deviceId, object : ISpeakerDataCallback<List<ClockEntity>> {
            override fun onSuccess(data: List<ClockEntity>?) {
                // A null result becomes an empty list, and toMutableList makes a fresh copy, so
                // deleteClock later edits a list this ViewModel owns; postValue allows the
                // callback to arrive on any thread.
                clocks.postValue((data ?: mutableListOf()).toMutableList())
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                // The old alarms are cleared in place before the error text, which may be null, is
                // posted.
                clocks.value?.clear()
                failedMessage.postValue(errorMsg)
            }
        })
    }

    fun deleteClock(alarm: ClockEntity) {
        val skillService = TuyaSpeakerSDK.getService().skill
        skillService.clockDel(deviceId, alarm.timerId, object : ISpeakerCallback {
            override fun onSuccess() {
                // Removes the first element equal to alarm; if clocks has no value yet, nothing
                // happens.
                clocks.value?.remove(alarm)
                // Reassigning the same list is what notifies observers after the in-place removal,
                // and as a setValue call it must run on the main thread.
                clocks.value = clocks.value
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                sendMessage.postValue(errorMsg)
            }
        })
    }

    override fun destory(owner: LifecycleOwner) {
        super.destory(owner)
        clocks.removeObservers(owner)
        failedMessage.removeObservers(owner)
        sendMessage.removeObservers(owner)
    }
}
