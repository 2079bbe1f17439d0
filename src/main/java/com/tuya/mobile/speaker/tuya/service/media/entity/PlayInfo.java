/*
 * Holds track playback state as fastjson deserializes it, with several JSON keys renamed through
 * @JSONField, and converts it into the SDK's media entities. toMediaInfo builds the track
 * description, and toPlayInfo adds a MediaControl. In that control, favorite is true only when
 * inFavorites is exactly 1, the second flag is always false, and the state is "playing" or
 * "paused" depending on isPlaying.
 */
package com.tuya.mobile.speaker.tuya.service.media.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.mobile.speaker.media.entity.play.MediaControl;
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo;
import com.tuya.mobile.speaker.media.entity.play.MediaInfo;

@Keep
public class PlayInfo {

    /**
     * 歌曲ID
     */
    @JSONField(name = "id")
    public String songId;

    /**
     * 歌曲名
     */
    @JSONField(name = "trackTitle")
    public String title;

    /**
     * 逗号分隔。
     */
    @JSONField(name = "artist")
    public String artist;

    /**
     * 逗号分隔
     */
    @JSONField(name = "albumName")
    public String albumName;

    /**
     * 专辑ID
     */
    public String albumId;

    /**
     * 歌曲大图
     */
    @JSONField(name = "coverUrlLarge")
    public String coverUrl;

    /**
     * 歌曲时长（毫秒）
     */
    public int duration;

    public boolean isPlaying;

    public String trackId;

    /**
     * 歌曲收藏状态 0：未收藏 1：收藏
     */
    public int inFavorites;

    /**
     * 来源平台
     */
    public int source;

    /**
     * 页面类型
     */
    public String fid;

    public MediaControlInfo toPlayInfo() {
        MediaControl mediaControl = new MediaControl(inFavorites == 1, false,
                isPlaying ? "playing" : "paused");
        // The third MediaControlInfo argument is always null here.
        return new MediaControlInfo(toMediaInfo(), mediaControl, null);
    }

    public MediaInfo toMediaInfo() {
        // Null strings become "". The artist slot falls back to albumName and then to "". The
        // cover URL fills two slots. The duration is divided by 1000 in integer division, so
        // 215999 ms becomes "215".
        return new MediaInfo(songId == null ? "" : songId,
                title == null ? "" : title,
                artist ==  null ? albumName == null ? "" : albumName : artist,
                coverUrl == null ? "" : coverUrl,
                coverUrl == null ? "" : coverUrl,"",
                String.valueOf(duration / 1000));
    }
}
