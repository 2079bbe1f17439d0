/*
 * A button label and the link it opens, read from JSON by Gson and parcelable.
 */
package com.tuya.mobile.speaker.media.entity.home.auth

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Button(
    @SerializedName("text")
    val text: String,
    @SerializedName("linkUrl")
    val linkUrl: String
) : Parcelable
