/*
 * Category home component holding a titled list of Album items, with its type fixed to CATEGORY by
 * the Component constructor.
 */
package com.tuya.mobile.speaker.media.entity.home.component.category

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.tuya.mobile.speaker.media.entity.home.component.Component

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only these constructor properties; type is set again by the Component(CATEGORY)
 * call when the object is rebuilt.
 */
@Keep
@Parcelize
data class Category(
    @SerializedName("id") val id: String,
    @SerializedName("items") val items: List<Album>,
    @SerializedName("tip") val tip: String,
    @SerializedName("title") val title: String,
    @SerializedName("extra") val extra: String
) : Component(Component.CATEGORY), Parcelable
