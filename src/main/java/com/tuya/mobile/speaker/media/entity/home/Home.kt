/*
 * A titled home screen built from a list of components plus one auth panel, read by Gson from JSON
 * keys of the same names.
 */
package com.tuya.mobile.speaker.media.entity.home

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tuya.mobile.speaker.media.entity.home.auth.Auth
import com.tuya.mobile.speaker.media.entity.home.component.Component
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes each nested Component and the Auth through their own Parcelable code, so those
 * types must stay Parcelable.
 */
@Keep
@Parcelize
data class Home(
    @SerializedName("title")
    val title: String,
    @SerializedName("components")
    val components: List<Component>,
    @SerializedName("auth")
    val auth: Auth) : Parcelable
