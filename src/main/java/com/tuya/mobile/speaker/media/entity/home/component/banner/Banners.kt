package com.tuya.mobile.speaker.media.entity.home.component.banner

import android.os.Parcelable

import androidx.annotation.Keep

import com.tuya.mobile.speaker.media.entity.home.component.Component

import kotlinx.android.parcel.Parcelize

/**
 * <pre>
 *     desc   : 顶部轮播图
 * </pre>
 */
@Keep
@Parcelize
data class Banners(
    val banners: List<Banner>
) : Component(Component.BANNER), Parcelable
