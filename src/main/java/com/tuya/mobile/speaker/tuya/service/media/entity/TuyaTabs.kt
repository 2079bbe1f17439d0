/*
 * Constant tab keys for the speaker's local-music and favorite-songs media lists.
 */
package com.tuya.mobile.speaker.tuya.service.media.entity

interface TuyaTabs {
    companion object {
        /**
         * 涂鸦标签：本地资源。
         */
        const val MUSIC = "music"

        /**
         * 涂鸦标签：最爱歌曲。
         */
        const val FAVORITE = "favorite"
    }
}
