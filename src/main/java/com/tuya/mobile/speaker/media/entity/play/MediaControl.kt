package com.tuya.mobile.speaker.media.entity.play

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 *
 * 播放控制
 * */
@Keep
@Parcelize
data class MediaControl(
        @SerializedName("like")
        val like: Boolean,

        @SerializedName("loop")
        val loop: Boolean,

        @SerializedName("state")
        val state: String) : Parcelable
