/*
 * Groups a DetailInfo header, a total count and a list of SongItem entries into one Gson-parsed,
 * Parcelable object.
 */
package com.tuya.mobile.speaker.media.entity.detail

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * count comes from the JSON key totalCount and is not checked against list.size; itemStyle is the
 * only mutable property.
 */
@Keep
@Parcelize
data class Detail(
    @SerializedName("info")
    val info: DetailInfo,
    @SerializedName("totalCount")
    val count: Int,
    @SerializedName("list")
    val list: List<SongItem>,
    @SerializedName("itemStyle")
    var itemStyle: String
) : Parcelable
