/*
 * Header fields of a Detail (id, name, subtitle, background URL, source and author), parsed by
 * Gson and Parcelable.
 */
package com.tuya.mobile.speaker.media.entity.detail

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class DetailInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("backgroundUrl")
    val backgroundUrl: String,
    @SerializedName("source")
    val source: String,
    @SerializedName("author")
    val author: String,
) : Parcelable
