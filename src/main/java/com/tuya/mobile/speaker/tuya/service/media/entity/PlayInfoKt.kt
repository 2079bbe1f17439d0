/*
 * Converts a PlayInfo into the MediaControlInfo used by the media layer, turning missing text
 * fields into empty strings.
 */
@file:JvmName("PlayInfoKt")

package com.tuya.mobile.speaker.tuya.service.media.entity

import com.tuya.mobile.speaker.media.entity.play.MediaControl
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo

fun PlayInfo.toMediaControlInfo(): MediaControlInfo {
    // Duration is divided by 1000, so 215000 becomes "215". Description falls back from artist to
    // album name, and the cover URL fills both uri and cover.
    return MediaControlInfo(
        MediaInfo(
            mediaId = songId ?: "",
            name = title ?: "",
            description = artist ?: albumName ?: "",
            uri = coverUrl ?: "",
            cover = coverUrl ?: "",
            lyric = "",
            duration = duration?.div(1000)?.toString() ?: ""
        ), MediaControl(
            isFavorite = inFavorites == 1,
            isUnLike = false,
            playStatus = if (isPlaying == true) "playing" else "paused"
        ), null
    )
}
