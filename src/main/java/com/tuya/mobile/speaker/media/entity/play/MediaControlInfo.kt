package com.tuya.mobile.speaker.media.entity.play

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 *
 * 媒体信息和播放控制
 * */

@Keep
@Parcelize
data class MediaControlInfo(
        @SerializedName("info")
        val mediaInfo: MediaInfo,

        @SerializedName("control")
        val mediaControl: MediaControl,

        @SerializedName("skillId")
        val skillId: String?) : Parcelable
