/*
 * Album entry listed inside a Category, readable by Gson and passable as a Parcelable.
 */
package com.tuya.mobile.speaker.media.entity.home.component.category

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * JSON "description" fills subtitle and "name" fills title, so these property names differ from
 * the JSON keys.
 */
@Keep
@Parcelize
data class Album(
    @SerializedName("id") val id: String,
    @SerializedName("imageType") val imageType: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("description") val subtitle: String,
    @SerializedName("name") val title: String
) : Parcelable
