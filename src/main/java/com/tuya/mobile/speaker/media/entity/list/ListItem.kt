/*
 * One media list entry, read from JSON by Gson and passed between Android components as a
 * Parcelable.
 */
package com.tuya.mobile.speaker.media.entity.list

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The JSON key "name" fills title; the other keys match their property names.
 */
@Keep
@Parcelize
data class ListItem(
        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val title: String,

        @SerializedName("imageType")
        val imageType: String,

        @SerializedName("imageUrl")
        val imageUrl: String) : Parcelable
