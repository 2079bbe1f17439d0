/*
 * One tab's id and title, mapped by Gson from JSON keys of the same names and passable as a
 * Parcelable.
 */
package com.tuya.mobile.speaker.media.entity.tab

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Tab(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String
) : Parcelable
