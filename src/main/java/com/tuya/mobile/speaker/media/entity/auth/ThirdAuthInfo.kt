package com.tuya.mobile.speaker.media.entity.auth

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * 第三方认证信息
 */

@Keep
@Parcelize
data class ThirdAuthInfo(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("app_secret") val appSecret: String,
    @SerializedName("redirect_uri") val redirectUri: String,
    @SerializedName("xmly_param") val xmlyParam: String
) : Parcelable
