/*
 * Declares the calls for browsing and controlling the speaker's media player. Browsing starts with
 * requestHomeTabList, then requestHome for one tab, then album lists and album details paged by
 * pageSize and pageIndex. Previous, next and playing a play-list index return a MediaControlInfo
 * through a data callback. Pause, resume, play by song id, progress and mode only report through
 * ISpeakerCallback. Every callback is required.
 */
package com.tuya.mobile.speaker.media

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.media.entity.PlayMode
import com.tuya.mobile.speaker.media.entity.detail.Detail
import com.tuya.mobile.speaker.media.entity.home.component.Component
import com.tuya.mobile.speaker.media.entity.list.ListItem
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.mobile.speaker.media.entity.tab.Tab

@Keep
interface IMediaService {

    /**
     * 获取媒体列表
     */
    fun getPlayList(callback: ISpeakerDataCallback<MutableList<MediaInfo>>)

    /**
     * 获取播放次序
     */
    fun getPlayMode(callback: ISpeakerDataCallback<PlayMode>)

    /**
     * 请求音乐播放页面数据
     */
    fun requestPlayInfo(callback: ISpeakerDataCallback<MediaControlInfo>)

    /**
     * 请求音乐主页数据
     */
    fun requestHomeTabList(callback: ISpeakerDataCallback<MutableList<Tab>>)

    /**
     * Loads the components of one home tab, chosen by the tab string.
     */
    fun requestHome(tab: String, callback: ISpeakerDataCallback<MutableList<Component>>)

    /**
     * 请求专辑列表页面数据
     */
    fun requestAlbumList(groupId: String, extra: String, pageSize: Int, pageIndex: Int, callback: ISpeakerDataCallback<MutableList<ListItem>>)

    /**
     * 请求专辑详情页
     */
    fun requestAlbumDetail(groupId: String, pageSize: Int, pageIndex: Int, callback: ISpeakerDataCallback<Detail>)

    /**
     * 播放进度
     */
    fun requestProgress(callback: ISpeakerCallback)

    /**
     * 请求上一曲
     */
    fun requestPrevious(callback: ISpeakerDataCallback<MediaControlInfo>)

    /**
     *  请求下一曲
     */
    fun requestNext(callback: ISpeakerDataCallback<MediaControlInfo>)

    /**
     *  请求播放器暂停
     */
    fun requestPause(callback: ISpeakerCallback)

    /**
     * Counterpart of requestPause. Like pause, it returns no MediaControlInfo, so callers must
     * query state separately.
     */
    fun requestResume(callback: ISpeakerCallback)

    /**
     * 请求播放节目
     */
    fun requestPlay(songId: String, callback: ISpeakerCallback)

    /**
     * Picks a track by its position in the play list rather than by the songId that requestPlay
     * takes, and returns the resulting control info.
     */
    fun requestPlayInPlayList(index: Int, callback: ISpeakerDataCallback<MediaControlInfo>)

    /**
     * 播放模式
     */
    fun requestPlayMode(mode: PlayMode, callback: ISpeakerCallback)
}
