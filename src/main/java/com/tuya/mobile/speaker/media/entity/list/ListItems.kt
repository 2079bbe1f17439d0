/*
 * A titled group of ListItem entries, read by Gson and passed as a Parcelable.
 */
package com.tuya.mobile.speaker.media.entity.list

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * count holds the JSON totalCount value as sent and is not derived from list.size.
 */
@Keep
@Parcelize
data class ListItems(
        @SerializedName("title")
        val title: String,

        @SerializedName("list")
        val list: MutableList<ListItem>,

        @SerializedName("totalCount")
        val count: Int) : Parcelable
