package com.tuya.mobile.speaker.media.entity.play

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 *
 * 音乐信息
 * */
@Keep
@Parcelize
data class MediaInfo(
        @SerializedName("id")
        val songId: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("subtitle")
        val subtitle: String,

        @SerializedName("coverUrl")
        val coverUrl: String,

        @SerializedName("backgroundUrl")
        val backgroundUrl: String,

        @SerializedName("offset")
        val offset: String,

        @SerializedName("duration")
        val duration: String) : Parcelable
