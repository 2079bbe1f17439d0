package com.tuya.mobile.speaker.vui

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.vui.entity.MessageListResponse

/**
 * The speaker's dialogue: the history page below maxId, and a text or voice line sent to it.
 */
@Keep
interface IVuiService {
    fun vuiList(devId: String, maxId: Long, size: Int, callback: ISpeakerDataCallback<MessageListResponse>)

    fun vuiInput(devId: String, tts: Boolean, message: String, callback: ISpeakerCallback)
}
