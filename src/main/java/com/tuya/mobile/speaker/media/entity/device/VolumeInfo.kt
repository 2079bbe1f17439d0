/*
 * Media and alarm volume levels, each kept as a current and a total string, read from JSON by Gson
 * and passed around as a Parcelable.
 */
package com.tuya.mobile.speaker.media.entity.device

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class VolumeInfo(
    @SerializedName("mediaCurrent")
    val mediaCurrent: String,
    @SerializedName("mediaTotal")
    val mediaTotal: String,
    @SerializedName("alarmCurrent")
    val alarmCurrent: String,
    @SerializedName("alarmTotal")
    val alarmTotal: String
) : Parcelable
