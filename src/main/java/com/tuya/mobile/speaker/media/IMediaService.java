/*
 * Declares the speaker's media operations: reading the play list, play mode and player state;
 * loading the home tabs, home components, paged album lists and album details; and controlling
 * playback through previous, next, pause, resume, playing a song, playing a list entry and setting
 * the mode. Every call answers through a callback, carrying data where the callback has a type.
 */
package com.tuya.mobile.speaker.media;

import androidx.annotation.Keep;
import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.media.entity.PlayMode;
import com.tuya.mobile.speaker.media.entity.detail.Detail;
import com.tuya.mobile.speaker.media.entity.home.component.Component;
import com.tuya.mobile.speaker.media.entity.list.ListItem;
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo;
import com.tuya.mobile.speaker.media.entity.play.MediaInfo;
import com.tuya.mobile.speaker.media.entity.tab.Tab;

import java.util.List;

@Keep
public interface IMediaService {

    /**
     * 获取媒体列表
     */
    void getPlayList(ISpeakerDataCallback<List<MediaInfo>> callback);

    /**
     * 获取播放次序
     */
    void getPlayMode(ISpeakerDataCallback<PlayMode> callback);

    /**
     * 请求音乐播放页面数据
     */
    void requestPlayInfo(ISpeakerDataCallback<MediaControlInfo> callback);

    /**
     * 请求音乐主页数据
     */
    void requestHomeTabList(ISpeakerDataCallback<List<Tab>> callback);

    /**
     * Loads the home page as a list of components for the tab given by its string.
     */
    void requestHome(String tab, ISpeakerDataCallback<List<Component>> callback);

    /**
     * 请求专辑列表页面数据
     */
    void requestAlbumList(String groupId, String extra, int pageSize, int pageIndex, ISpeakerDataCallback<List<ListItem>> callback);

    /**
     * 请求专辑详情页
     */
    void requestAlbumDetail(String groupId, int pageSize, int pageIndex, ISpeakerDataCallback<Detail> callback);

    /**
     * 播放进度
     */
    void requestProgress(ISpeakerCallback callback);

    /**
     * 请求上一曲
     */
    void requestPrevious(ISpeakerDataCallback<MediaControlInfo> callback);

    /**
     *  请求下一曲
     */
    void requestNext(ISpeakerDataCallback<MediaControlInfo> callback);

    /**
     *  请求播放器暂停
     */
    void requestPause(ISpeakerCallback callback);

    /**
     * Answers through a plain ISpeakerCallback, without the MediaControlInfo that requestPrevious
     * and requestNext return.
     */
    void requestResume(ISpeakerCallback callback);

    /**
     * 请求播放节目
     */
    void requestPlay(String songId, ISpeakerCallback callback);

    /**
     * Plays the play-list entry at index and, like requestNext, answers with the resulting
     * MediaControlInfo.
     */
    void requestPlayInPlayList(int index, ISpeakerDataCallback<MediaControlInfo> callback);

    /**
     * 播放模式
     */
    void requestPlayMode(PlayMode mode, ISpeakerCallback callback);
}
