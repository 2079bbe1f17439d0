package com.tuya.mobile.speaker.event

/**
 * 音乐事件
 */
object MusicEvent {
    /**
     * 同步播放器状态
     */
    const val SYNC_PLAY_STATE = "SYNC_PLAY_STATE"
}
