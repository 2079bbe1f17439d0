/*
 * Gson reads this third-party login token from snake_case JSON keys, with head_img_url filling
 * avatar and expiresIn kept as text. Parcelable lets it pass between Android components.
 */
package com.tuya.mobile.speaker.media.entity.auth

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ThirdAuthToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: String,
    @SerializedName("type") val type: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("head_img_url") val avatar: String
) : Parcelable
