/*
 * Part of the stand-in for the maker's cloud: the audio API names that the app's MediaBusiness
 * sends, answered from the media catalogue and from the speaker's play queue. Pages are counted
 * from 0. Keys are the names of the app's beans' fields.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaApis {

    private MediaApis() {
    }

    private static int number(Map<String, Object> post, String key) throws CloudException {
        Object value = post.get(key);
        try {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new CloudException("PARAM_ILLEGAL", "No " + key);
        }
    }

    private static long id(Map<String, Object> post) throws CloudException {
        try {
            return Long.parseLong(String.valueOf(post.get("id")));
        } catch (NumberFormatException e) {
            throw new CloudException("PARAM_ILLEGAL", "No such id " + post.get("id"));
        }
    }

    /** The items of one page, pageIndex counted from 0. */
    private static <T> List<T> page(List<T> all, Map<String, Object> post) throws CloudException {
        int size = number(post, "pageSize");
        int index = number(post, "pageIndex");
        if (size <= 0 || index < 0) {
            throw new CloudException("PARAM_ILLEGAL", "No such page");
        }
        int from = (int) Math.min((long) size * index, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Map<String, Object> playInfo(CloudDevice device, int position) {
        MediaCatalogue.Track track = device.queue.get(position);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", track.semantic());
        map.put("trackTitle", track.name);
        map.put("artist", track.album.author);
        map.put("albumName", track.album.name);
        map.put("albumId", String.valueOf(track.album.id));
        map.put("coverUrlLarge", "");
        map.put("duration", track.seconds * 1000);
        map.put("isPlaying", position == device.index && device.playing());
        map.put("trackId", String.valueOf(track.id));
        map.put("inFavorites", 0);
        map.put("source", 1);
        map.put("fid", "");
        return map;
    }

    private static CloudDevice online(Cloud cloud, Cloud.Account account, String devId) throws CloudException {
        CloudDevice device = cloud.deviceOf(account, devId);
        if (!device.online) {
            throw new CloudException("DEVICE_OFFLINE", "The device is offline");
        }
        return device;
    }

    static void register(Cloud cloud) {
        MediaCatalogue catalogue = cloud.catalogue();
        cloud.api("tuya.ai.speech.audio.title.list", (account, post) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (MediaCatalogue.Tab tab : catalogue.tabs()) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", tab.id);
                map.put("title", tab.title);
                list.add(map);
            }
            return list;
        });
        // The sections of a tab: each category with the albums it shows first (a row of three or two).
        cloud.api("tuya.ai.speech.audio.home", (account, post) -> {
            MediaCatalogue.Tab tab = catalogue.tab(String.valueOf(post.get("id")));
            if (tab == null) {
                throw new CloudException("PARAM_ILLEGAL", "No such tab " + post.get("id"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (MediaCatalogue.Category category : tab.categories) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (MediaCatalogue.Album album : category.albums.subList(0, Math.min(6, category.albums.size()))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(album.id));
                    item.put("imageType", album.imageType);
                    item.put("imageUrl", "");
                    item.put("subtitle", album.description);
                    item.put("title", album.name);
                    items.add(item);
                }
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id", category.id);
                map.put("items", items);
                map.put("tip", category.tip);
                map.put("title", category.title);
                map.put("extra", "");
                list.add(map);
            }
            return list;
        });
        // A page of a category's albums.
        cloud.api("tuya.ai.speech.audio.list", (account, post) -> {
            MediaCatalogue.Category category = catalogue.category(String.valueOf(post.get("id")));
            if (category == null) {
                throw new CloudException("PARAM_ILLEGAL", "No such category " + post.get("id"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (MediaCatalogue.Album album : page(category.albums, post)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(album.id));
                item.put("title", album.name);
                item.put("imageType", album.imageType);
                item.put("imageUrl", "");
                list.add(item);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("title", category.title);
            map.put("list", list);
            map.put("count", category.albums.size());
            return map;
        });
        // An album and a page of its tracks.
        cloud.api("tuya.ai.speech.audio.detail", (account, post) -> {
            MediaCatalogue.Album album = catalogue.album(id(post));
            if (album == null) {
                throw new CloudException("PARAM_ILLEGAL", "No such album " + post.get("id"));
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", String.valueOf(album.id));
            info.put("title", album.name);
            info.put("subtitle", album.description);
            info.put("backgroundUrl", "");
            info.put("source", "1");
            info.put("author", album.author);
            List<Map<String, Object>> list = new ArrayList<>();
            for (MediaCatalogue.Track track : page(album.tracks, post)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", track.semantic());
                item.put("title", track.name);
                item.put("subtitle", album.author);
                item.put("imageUrl", "");
                item.put("duration", time(track.seconds));
                item.put("playCount", String.valueOf(track.playCount));
                item.put("createTime", track.createTime);
                list.add(item);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("info", info);
            map.put("count", album.tracks.size());
            map.put("list", list);
            map.put("itemStyle", "default");
            return map;
        });
        cloud.api("tuya.ai.speech.audio.current.play", (account, post) -> {
            CloudDevice device = cloud.deviceOf(account, String.valueOf(post.get("devId")));
            return device.current() == null ? null : playInfo(device, device.index);
        });
        cloud.api("tuya.ai.speech.audio.playing.list", (account, post) -> {
            JSONObject parameters = JSON.parseObject(String.valueOf(post.get("parameterJson")));
            CloudDevice device = cloud.deviceOf(account, parameters.getString("devId"));
            int start = Math.max(0, Math.min(parameters.getIntValue("startId"), device.queue.size()));
            int end = Math.max(start, Math.min(parameters.getIntValue("endId"), device.queue.size()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = start; i < end; i++) {
                list.add(playInfo(device, i));
            }
            return list;
        });
        // PLAY with a track queues its album and answers true; PLAY with indexId, NEXT and PREVIOUS
        // move in the queue and answer what plays now.
        cloud.api("tuya.ai.speech.audio.play", (account, post) -> {
            JSONObject parameters = JSON.parseObject(String.valueOf(post.get("parameterJson")));
            CloudDevice device = online(cloud, account, parameters.getString("devId"));
            String action = parameters.getString("action");
            if ("PLAY".equals(action) && !parameters.containsKey("indexId")) {
                MediaCatalogue.Track track = catalogue.track(parameters.getLongValue("albumId"), parameters.getLongValue("trackId"));
                if (track == null) {
                    throw new CloudException("MEDIA_NOT_EXISTS", "No such track");
                }
                synchronized (device) {
                    device.queue.clear();
                    device.queue.addAll(track.album.tracks);
                }
                device.play(track.album.tracks.indexOf(track));
                return true;
            }
            if (device.queue.isEmpty()) {
                throw new CloudException("PLAY_LIST_EMPTY", "Nothing is queued");
            }
            int position;
            if ("PLAY".equals(action)) {
                position = parameters.getIntValue("indexId");
                if (position < 0 || position >= device.queue.size()) {
                    throw new CloudException("PARAM_ILLEGAL", "No such index " + position);
                }
            } else if ("NEXT".equals(action)) {
                position = device.step(1);
            } else if ("PREVIOUS".equals(action)) {
                position = device.step(-1);
            } else {
                throw new CloudException("PARAM_ILLEGAL", "Unknown action " + action);
            }
            device.play(position);
            return playInfo(device, position);
        });
    }
}
