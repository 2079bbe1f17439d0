/*
 * Parcelable base for home-page components: each subclass sets its kind by passing a companion
 * constant as type, which Gson maps to the JSON field "type".
 */
package com.tuya.mobile.speaker.media.entity.home.component

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * <pre>
 *     desc   : 组件实体父类
 * </pre>
 */
@Keep
@Parcelize
open class Component(@SerializedName("type") var type: String) : Parcelable {

    /**
     * Kind values held in type; Banners passes BANNER and Category passes CATEGORY.
     */
    companion object {
        /** 分类模块 */
        const val CATEGORY = "category"

        /** 内容模块 */
        const val ROW = "row"

        /** banner模块 */
        const val BANNER = "banner"

        /** 版权模块 */
        const val COPYRIGHT = "copyright"
    }
}
