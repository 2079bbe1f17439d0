/*
 * Reads, sets and deletes the current device's alias through the SDK device service. The fetched
 * alias goes to alias, while outcomes go to result as an RType. setAlias validates locally first:
 * an alias must be entirely Chinese, three to five characters long and free of repeated
 * characters, and only then is a request sent.
 */
package com.tuya.speaker.scene.view

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.smart.api.MicroContext

class SceneNickSetViewModel : BaseViewModel() {
    enum class RType {
        NET_ERROR, NICK_NOT_CHINESE, NICK_LENGTH_ERROR, NICK_CHAR_REPEAT, NICK_CHECK_SUCCESS, SET_ERROR, SET_SUCCESS, DELETE_SUCCESS, DELETE_ERROR
    }

    val alias = MutableLiveData<String?>()
    val result = MutableLiveData<RType>()

    fun requestAlias() {
        TuyaSpeakerSDK.getService().device.aliasGet(deviceId, object :
            ISpeakerDataCallback<String> {
            override fun onSuccess(data: String?) {
                alias.postValue(data)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                result.postValue(RType.NET_ERROR)
            }
        })
    }

    fun setAlias(alias: String) {
        // An empty alias returns without posting any result.
        if (TextUtils.isEmpty(alias)) {
            return
        }
        // An alias that breaks a rule is refused with its NICK_* result before any request.
        val check = checkAlias(alias)
        if (check != RType.NICK_CHECK_SUCCESS) {
            result.postValue(check)
            return
        }
        TuyaSpeakerSDK.getService().device.aliasSet(deviceId, alias, object :
            ISpeakerDataCallback<Boolean> {
            // Success is posted whatever data the SDK returns, including false or null.
            override fun onSuccess(data: Boolean?) {
                result.postValue(RType.SET_SUCCESS)
            }

            // Failure posts no result; the SDK's error text, when present, is shown as a toast
            // instead.
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                alias.let {
                    errorMsg?.let { it1 ->
                        ToastUtils.show(
                            MicroContext.getApplication(),
                            it1
                        )
                    }
                }
            }
        })
    }

    fun deleteAlias() {
        TuyaSpeakerSDK.getService().device.aliasDelete(deviceId, object :
            ISpeakerDataCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                result.postValue(RType.DELETE_SUCCESS)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                result.postValue(RType.DELETE_ERROR)
            }
        })
    }

    override fun destroy(owner: LifecycleOwner) {
        super.destroy(owner)
        alias.removeObservers(owner)
        result.removeObservers(owner)
    }

    /**
     * 判断昵称是否可用
     */
    private fun checkAlias(alias: String): RType {
        // The Chinese check runs first, so a short alias containing a Latin letter reports
        // NICK_NOT_CHINESE rather than NICK_LENGTH_ERROR.
        val isAllChinese = isAllChinese(alias)
        if (!isAllChinese) {
            return RType.NICK_NOT_CHINESE
        }
        val charArray = alias.toCharArray()
        // Two characters give NICK_LENGTH_ERROR, while three to five pass on to the repeat check.
        return if (charArray.size < 3 || charArray.size > 5) {
            RType.NICK_LENGTH_ERROR
        } else {
            var repeat = false
            for (i in charArray.indices) {
                // A character occurring twice has differing first and last positions: in a
                // four-character alias whose first and third characters match, indexOf gives 0 and
                // lastIndexOf gives 2, so NICK_CHAR_REPEAT is returned.
                if (alias.indexOf(charArray[i]) != alias.lastIndexOf(charArray[i])) {
                    repeat = true
                    break
                }
            }
            if (repeat) {
                RType.NICK_CHAR_REPEAT
            } else RType.NICK_CHECK_SUCCESS
        }
    }

    /**
     * Whether every character lies in the CJK unified ideograph range.
     */
    private fun isAllChinese(name: String): Boolean {
        val names = name.toCharArray()
        for (i in 0 until names.size) {
            val words = names[i]
            // The upper bound is exclusive, so that last character is itself rejected; an empty
            // name returns true, though setAlias never passes one.
            if (!('\u4E00' <= words && words < '\u9FA5')) {
                return false
            }
        }
        return true
    }
}
