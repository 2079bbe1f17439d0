package com.tuya.mobile.speaker.media.entity.home.component.banner

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * <pre>
 *     desc   : 顶部轮播图具体信息
 * </pre>
 */
@Keep
@Parcelize
data class Banner(
    @SerializedName("id") val id: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("type") val type: String
) : Parcelable
