package com.tuya.mobile.speaker.media.entity.detail

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Copyright(
    @SerializedName("summary")
    val summary: String,
    @SerializedName("iconUrl")
    val iconUrl: String
) : Parcelable
