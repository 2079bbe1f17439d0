/*
 * Holds the signed-in speaker account user in LiveData for observers: loadUserInfo reads it at
 * once, and resetNickName asks the account service to rename it, then re-reads the user.
 */
package com.tuya.speaker.user.viewModel

import androidx.lifecycle.MutableLiveData

import com.tuya.android.core.base.arch.BaseVM
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.account.TuyaUser

class UserInfoViewModel : BaseVM() {

    var user = MutableLiveData<TuyaUser>()

    fun loadUserInfo() {
        user.value = TuyaSpeakerSDK.getService().account.user
    }

    fun resetNickName(nickName: String) {
        TuyaSpeakerSDK.getService().account.resetNiceName(
            nickName,
            object : ISpeakerDataCallback<String> {
                // Success and failure both post the account's current user, so observers get a
                // refresh whatever the rename outcome; postValue hands the update to the main
                // thread.
                override fun onSuccess(result: String?) {
                    user.postValue(TuyaSpeakerSDK.getService().account.user)
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    user.postValue(TuyaSpeakerSDK.getService().account.user)
                }
            })
    }
}
