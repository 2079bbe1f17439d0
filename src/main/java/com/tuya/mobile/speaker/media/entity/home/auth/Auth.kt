/*
 * Content for an authorization panel: a style, an image URL, title and body text, and one Button,
 * all read by Gson from matching JSON keys.
 */
package com.tuya.mobile.speaker.media.entity.home.auth

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Auth(
    @SerializedName("style")
    val style: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("button")
    val button: Button
) : Parcelable
