/*
 * One song entry in a Detail list, with id, name, subtitle, image URL, duration, play count and
 * creation time, parsed by Gson.
 */
package com.tuya.mobile.speaker.media.entity.detail

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * duration, playCount and createTime are kept as Strings, so no numeric parsing happens here;
 * title maps from the JSON key name.
 */
@Keep
@Parcelize
data class SongItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("playCount")
    val playCount: String,
    @SerializedName("createTime")
    val createTime: String,
): Parcelable
