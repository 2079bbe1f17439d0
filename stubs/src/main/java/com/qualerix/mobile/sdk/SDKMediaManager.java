/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its media
 * middleware intents. Skills, home pages, lists and album details are read from the vendor cloud
 * stand-in's media library (lists page from offset to limit, both included); play commands go to
 * the SDK's current device, which reports what it plays as SDKMediaEvent.
 */
package com.qualerix.mobile.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.MediaLibrary;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaComponentItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareControlData;
import com.qualerix.mobile.lib.entity.bean.media.middleware.SkillBean;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaHomeDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaListDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaWareDetailDataCallBack;
import com.qualerix.mobile.lib.xbase.media.callback.IMediaPlayInfoCallback;
import com.qualerix.mobile.lib.xbase.media.callback.IMediaWareControlCallback;
import com.qualerix.mobile.lib.xbase.media.callback.IMediaWareSkillListCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SDKMediaManager {

    /** Albums shown in a category component of a home page. */
    private static final int CATEGORY_ITEMS = 6;

    private final SDKThirdAuthHelper thirdAuth = new SDKThirdAuthHelper();

    SDKMediaManager() {
    }

    public SDKThirdAuthHelper thirdAuth() {
        return thirdAuth;
    }

    private static MediaLibrary library() {
        return QualerixCloud.get().library();
    }

    public void requestSkillListIntent(IMediaWareSkillListCallback callback) {
        SDKCalls.call("requestSkillListIntent", account -> {
            List<SkillBean> skills = new ArrayList<>();
            for (MediaLibrary.Skill skill : library().skills()) {
                SkillBean bean = new SkillBean();
                bean.setSkillId(skill.id);
                bean.setSkillName(skill.name);
                skills.add(bean);
            }
            return skills;
        }, callback::onSucceed, callback::onFailed);
    }

    private static String listLink(MediaLibrary.Group group) {
        return "qualerix://media/list?id=" + group.id;
    }

    private static String detailLink(MediaLibrary.Album album) {
        return "qualerix://media/detail?id=" + album.id;
    }

    /** A banner of each group's first album, a row of the groups, a category per group, the copyright. */
    public void requestHomeIntent(String skillId, IGetMediaHomeDataCallBack callback) {
        SDKCalls.call("requestHomeIntent", account -> {
            MediaLibrary.Skill skill = library().skill(skillId);
            List<MediaComponentItem> components = new ArrayList<>();
            JSONArray banners = new JSONArray();
            JSONArray rows = new JSONArray();
            for (MediaLibrary.Group group : skill.groups) {
                MediaLibrary.Album first = group.albums.get(0);
                JSONObject banner = new JSONObject(true);
                banner.put("linkUrl", detailLink(first));
                banner.put("imageUrl", first.imageUrl);
                banners.add(banner);
                JSONObject row = new JSONObject(true);
                row.put("id", group.id);
                row.put("imageType", first.imageType);
                row.put("imageUrl", first.imageUrl);
                row.put("title", group.title);
                row.put("type", "list");
                row.put("linkUrl", listLink(group));
                rows.add(row);
            }
            components.add(new MediaComponentItem("banner", banners.toJSONString()));
            components.add(new MediaComponentItem("row", rows.toJSONString()));
            for (MediaLibrary.Group group : skill.groups) {
                JSONObject category = new JSONObject(true);
                category.put("title", group.title);
                category.put("tip", String.format(Locale.ROOT, "%d albums", group.albums.size()));
                JSONObject button = new JSONObject();
                button.put("linkUrl", listLink(group));
                category.put("button", button);
                JSONArray items = new JSONArray();
                for (MediaLibrary.Album album : MediaLibrary.page(group.albums, 0, CATEGORY_ITEMS - 1)) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", album.id);
                    item.put("imageType", album.imageType);
                    item.put("imageUrl", album.imageUrl);
                    item.put("subtitle", album.author);
                    item.put("title", album.title);
                    items.add(item);
                }
                category.put("items", items);
                components.add(new MediaComponentItem("category", category.toJSONString()));
            }
            JSONObject copyright = new JSONObject(true);
            copyright.put("type", "copyright");
            copyright.put("summary", "Content provided by " + skill.name);
            copyright.put("iconUrl", "https://media.qualerix.example/provider/" + skill.id + ".png");
            components.add(new MediaComponentItem("copyright", copyright.toJSONString()));
            return new MediaHomeV3Data(components);
        }, callback::onSucceed, callback::onFailed);
    }

    public void requestListIntent(String skillId, String groupId, String extra, int offset, int limit, String sort,
                                  IGetMediaListDataCallBack callback) {
        SDKCalls.call("requestListIntent", account -> {
            List<MediaListV3Data.Item> items = new ArrayList<>();
            for (MediaLibrary.Album album : MediaLibrary.page(library().group(skillId, groupId).albums, offset, limit)) {
                items.add(new MediaListV3Data.Item(album.id, album.title, album.imageType, album.imageUrl));
            }
            return new MediaListV3Data(items);
        }, callback::onSucceed, callback::onFailed);
    }

    public void requestDetailIntent(String skillId, String albumId, int offset, int limit, String sort, String extra,
                                    IGetMediaWareDetailDataCallBack callback) {
        SDKCalls.call("requestDetailIntent", account -> {
            MediaLibrary.Album album = library().album(skillId, albumId);
            List<MediaDetailV3Data.Item> items = new ArrayList<>();
            for (MediaLibrary.Track track : MediaLibrary.page(album.tracks, offset, limit)) {
                String plays = track.playCount >= 10000
                        ? String.format(Locale.ROOT, "%.1fw", track.playCount / 10000f) : String.valueOf(track.playCount);
                String length = String.format(Locale.ROOT, "%02d:%02d", track.duration / 60, track.duration % 60);
                items.add(new MediaDetailV3Data.Item(track.id, track.title, album.author, "", Arrays.asList(
                        new MediaDetailV3Data.InfoBean(plays), new MediaDetailV3Data.InfoBean(track.createTime),
                        new MediaDetailV3Data.InfoBean(length))));
            }
            MediaDetailV3Data.Info info = new MediaDetailV3Data.Info(album.title, album.author, album.imageUrl,
                    new MediaDetailV3Data.Copyright("Content provided by " + library().skill(skillId).name));
            return new MediaDetailV3Data(info, new MediaDetailV3Data.ListData(album.tracks.size(), "planA", items));
        }, callback::onSucceed, callback::onFailed);
    }

    /** What the speaker plays for a skill: its track and state, or no item when it plays nothing of that skill. */
    static MediaEventTemplate template(CloudSpeaker speaker, String skillId) {
        synchronized (speaker) {
            if (speaker.playing == null || !skillId.equals(speaker.playSkillId)) {
                return new MediaEventTemplate(null, new MediaEventTemplate.ControlInfo(false, false, "stop"));
            }
            MediaLibrary.Track track = speaker.playing;
            return new MediaEventTemplate(
                    new MediaEventTemplate.Item(track.id, track.title, track.album.title, track.album.imageUrl,
                            String.valueOf(speaker.offsetSeconds()), String.valueOf(track.duration)),
                    new MediaEventTemplate.ControlInfo(speaker.like, speaker.loop, speaker.playState));
        }
    }

    static MediaEventTemplate template(CloudSpeaker speaker) {
        return template(speaker, speaker.playSkillId == null ? "" : speaker.playSkillId);
    }

    interface Control {
        void run(CloudSpeaker speaker) throws QualerixException;
    }

    private void control(String what, String skillId, Control control, IMediaWareControlCallback callback) {
        SDKCalls.call(what, account -> {
            CloudSpeaker speaker = QualerixMobileSDK.device.currentSpeaker(account);
            synchronized (speaker) {
                if (speaker.playing == null || !skillId.equals(speaker.playSkillId)) {
                    throw new QualerixException("NO_MEDIA", "The device plays nothing of this skill");
                }
            }
            control.run(speaker);
            return new MediaWareControlData(speaker.deviceId, skillId, speaker.playState);
        }, callback::onSucceed, callback::onFailed);
    }

    public void requestPlayIntent(String skillId, String trackId, IMediaWareControlCallback callback) {
        SDKCalls.call("requestPlayIntent", account -> {
            MediaLibrary.Track track = library().track(skillId, trackId);
            CloudSpeaker speaker = QualerixMobileSDK.device.currentSpeaker(account);
            speaker.play(skillId, track);
            return new MediaWareControlData(speaker.deviceId, skillId, speaker.playState);
        }, callback::onSucceed, callback::onFailed);
    }

    public void requestResumeIntent(String skillId, IMediaWareControlCallback callback) {
        control("requestResumeIntent", skillId, CloudSpeaker::resume, callback);
    }

    public void requestPauseIntent(String skillId, IMediaWareControlCallback callback) {
        control("requestPauseIntent", skillId, CloudSpeaker::pause, callback);
    }

    public void requestPreviousIntent(String skillId, IMediaWareControlCallback callback) {
        control("requestPreviousIntent", skillId, speaker -> speaker.skip(-1), callback);
    }

    public void requestNextIntent(String skillId, IMediaWareControlCallback callback) {
        control("requestNextIntent", skillId, speaker -> speaker.skip(1), callback);
    }

    public void requestPlayInfoIntent(String skillId, IMediaPlayInfoCallback callback) {
        SDKCalls.call("requestPlayInfoIntent", account -> {
            library().skill(skillId);
            return template(QualerixMobileSDK.device.currentSpeaker(account), skillId);
        }, callback::onSucceed, callback::onFailed);
    }
}
