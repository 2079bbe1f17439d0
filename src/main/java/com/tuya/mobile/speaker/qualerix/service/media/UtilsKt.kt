/*
 * Maps cloud media response beans into the speaker media entities: home page components, list
 * items, album detail with its songs, playback control info and third-party auth tokens. For home
 * data, each component's type string picks a private converter, and that converter parses the
 * component's JSON template string with Gson into the target shape. The functions keep no state,
 * and each Gson parse uses a fresh Gson instance.
 */
package com.tuya.mobile.speaker.qualerix.service.media

import android.net.Uri
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qualerix.mobile.lib.entity.bean.BannerBean
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthToken
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaHomeCategoryTemplate
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken
import com.tuya.mobile.speaker.media.entity.detail.Detail
import com.tuya.mobile.speaker.media.entity.detail.DetailInfo
import com.tuya.mobile.speaker.media.entity.detail.SongItem
import com.tuya.mobile.speaker.media.entity.home.component.Component
import com.tuya.mobile.speaker.media.entity.home.component.banner.Banner
import com.tuya.mobile.speaker.media.entity.home.component.banner.Banners
import com.tuya.mobile.speaker.media.entity.home.component.category.Album
import com.tuya.mobile.speaker.media.entity.home.component.category.Category
import com.tuya.mobile.speaker.media.entity.home.component.copyright.Copyright
import com.tuya.mobile.speaker.media.entity.home.component.row.Row
import com.tuya.mobile.speaker.media.entity.home.component.row.Rows
import com.tuya.mobile.speaker.media.entity.list.ListItem
import com.tuya.mobile.speaker.media.entity.play.MediaControl
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo

fun MediaHomeV3Data.toHomeComponents(): List<Component> {
    return mutableListOf<Component>().apply {
        components.forEach {
            val component: Component? = when (it.type) {
                "banner" -> {
                    it.toBanners()
                }
                "row" -> {
                    it.toRows()
                }
                "category" -> {
                    it.toCategory()
                }
                "copyright" -> {
                    it.toCopyright()
                }
                else -> {
                    null
                }
            }
            component?.let {
                add(it)
            }
        }
    }
}

/**
 * Builds one ListItem per item in the same order, and empty items give an empty list.
 */
fun MediaListV3Data.toList(): List<ListItem> {
    return mutableListOf<ListItem>().apply {
        items.forEach {
            this.add(
                ListItem(
                    it.id,
                    it.title,
                    it.imageType,
                    it.imageUrl
                )
            )
        }
    }
}

/**
 * The id in DetailInfo comes from the caller rather than from the data, and its fifth field is
 * always an empty string.
 */
fun MediaDetailV3Data.toDetail(id: String): Detail {
    return Detail(
        DetailInfo(
            id,
            this.info.title,
            this.info.subtitle,
            this.info.imageUrl,
            "",
            this.info.copyright.summary
        ),
        this.list.itemTotalCount,
        mutableListOf<SongItem>().apply {
            this@toDetail.list.items.forEach {
                var singer = ""
                var singerDesc = ""
                var album = ""
                // Reads song infos by position: index 0 fills singerDesc, 1 fills album and 2
                // fills singer. Extra entries are ignored and missing ones leave "", so two infos
                // set singerDesc and album but leave singer empty.
                it.infos.forEachIndexed { index, infoBean ->
                    when (index) {
                        0 -> {
                            singerDesc = infoBean.title
                        }
                        1 -> {
                            album = infoBean.title
                        }
                        2 -> {
                            singer = infoBean.title
                        }
                    }
                }
                // A song whose imageUrl is null or empty takes the album's imageUrl instead.
                this.add(
                    SongItem(
                        it.id,
                        it.title,
                        it.subtitle,
                        if (TextUtils.isEmpty(it.imageUrl)) this@toDetail.info.imageUrl else it.imageUrl,
                        singer,
                        singerDesc,
                        album
                    )
                )
            }
        },
        list.itemStyle
    )
}

/**
 * Parses the template as a JSON array of BannerBean. Each banner id is the "id" query parameter of
 * its linkUrl, so "...?id=42" gives "42", and a link without it gives "".
 */
private fun MediaComponentItem.toBanners(): Banners {
    val type = object : TypeToken<List<BannerBean>>() {}.type
    // A template that is not valid JSON makes Gson throw, and the exception leaves
    // toHomeComponents.
    val bannerList = Gson().fromJson<List<BannerBean>>(template, type)
    return Banners(mutableListOf<Banner>().apply {
        bannerList.forEach {
            this.add(
                Banner(
                    Uri.parse(it.linkUrl).getQueryParameter("id")
                        ?: "",
                    it.imageUrl,
                    ""
                )
            )
        }
    })
}

/**
 * Rows deserialize straight into Row entities, so the template's field names must match Row's.
 */
private fun MediaComponentItem.toRows(): Rows {
    val type = object : TypeToken<List<Row>>() {}.type
    val rowList = Gson().fromJson<List<Row>>(template, type)
    return Rows(rowList)
}

/**
 * The category id comes from the "id" query parameter of the button's linkUrl, and the full
 * linkUrl is also passed as the last argument.
 */
private fun MediaComponentItem.toCategory(): Category {
    val type = object : TypeToken<MediaHomeCategoryTemplate>() {}.type
    val categoryTemplate = Gson().fromJson<MediaHomeCategoryTemplate>(template, type)
    return Category(
        Uri.parse(categoryTemplate.button.linkUrl).getQueryParameter("id") ?: "",
        mutableListOf<Album>().apply {
            categoryTemplate.items.forEach {
                this.add(
                    Album(
                        it.id,
                        it.imageType,
                        it.imageUrl,
                        it.subtitle,
                        it.title
                    )
                )
            }
        },
        categoryTemplate.tip,
        categoryTemplate.title,
        categoryTemplate.button.linkUrl
    )
}

private fun MediaComponentItem.toCopyright(): Copyright {
    val type = object : TypeToken<Copyright>() {}.type
    return Gson().fromJson(template, type)
}

/**
 * item.imageUrl fills two MediaInfo fields, and a null skillId is passed through unchanged.
 */
fun MediaEventTemplate.toPlayInfo(skillId: String?): MediaControlInfo {
    return MediaControlInfo(
        MediaInfo(
            item.id,
            item.title,
            item.subtitle,
            item.imageUrl,
            item.imageUrl,
            item.offset,
            item.duration
        ),
        MediaControl(
            this.controlInfo.isLike,
            this.controlInfo.isLoop,
            this.controlInfo.state
        ),
        skillId
    )
}

/**
 * A null nickname or head_img_url becomes "", and the other token fields are copied as they are.
 */
fun ThirdOauthToken.toThirdAuthToken(): ThirdAuthToken {
    return ThirdAuthToken(
        access_token,
        refresh_token,
        expires_in,
        type,
        nickname ?: "",
        head_img_url ?: ""
    )
}
