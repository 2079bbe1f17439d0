/*
 * Describes one entry of a row component: its id, image type and URL, title, type and link URL,
 * each read from the JSON key of the same name.
 */
package com.tuya.mobile.speaker.media.entity.home.component.row

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * This is not a Component itself and is reached only through Rows. It must be Parcelable so that
 * Rows can parcel its list.
 */
@Keep
@Parcelize
data class Row(
        @SerializedName("id") val id: String,
        @SerializedName("imageType") val imageType: String,
        @SerializedName("imageUrl") val imageUrl: String,
        @SerializedName("title") val title: String,
        @SerializedName("type") val type: String,
        @SerializedName("linkUrl") val linkUrl: String
) : Parcelable {
}
