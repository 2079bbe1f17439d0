/*
 * Part of the stand-in for the maker's cloud (a server the app can't reach here): the media
 * catalogue that its audio APIs serve, kept in memory. Content tabs hold category sections, a
 * category holds albums and an album holds tracks. A track is named to the speaker by its
 * "semantic", the JSON text {"albumId":..,"trackId":..} that the cloud also hands out as the
 * track's id.
 */
package com.tuya.smart.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaCatalogue {

    public static final class Track {
        public final long id;
        public final Album album;
        public final String name;
        /** Length in seconds. */
        public final int seconds;
        public final int playCount;
        public final String createTime;

        Track(long id, Album album, String name, int seconds, int playCount, String createTime) {
            this.id = id;
            this.album = album;
            this.name = name;
            this.seconds = seconds;
            this.playCount = playCount;
            this.createTime = createTime;
        }

        /** How the speaker is asked to play this track; it is also the track's id in every answer. */
        public String semantic() {
            JSONObject semantic = new JSONObject(true);
            semantic.put("albumId", album.id);
            semantic.put("trackId", id);
            return semantic.toJSONString();
        }
    }

    public static final class Album {
        public final long id;
        public final String name;
        public final String description;
        public final String author;
        public final String imageType;
        public final List<Track> tracks = new ArrayList<>();

        Album(long id, String name, String description, String author, String imageType) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.author = author;
            this.imageType = imageType;
        }
    }

    public static final class Category {
        public final String id;
        public final String title;
        public final String tip;
        public final List<Album> albums = new ArrayList<>();

        Category(String id, String title, String tip) {
            this.id = id;
            this.title = title;
            this.tip = tip;
        }
    }

    public static final class Tab {
        public final String id;
        public final String title;
        public final List<Category> categories = new ArrayList<>();

        Tab(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<Long, Album> albums = new LinkedHashMap<>();
    private long nextAlbumId = 100;
    private long nextTrackId = 10000;

    MediaCatalogue() {
        // The "music" tab is the QQ Music page, which the app shows itself; it has no sections.
        tab("music", "QQ Music");
        Tab stories = tab("stories", "Stories");
        Category bedtime = category(stories, "bedtime", "Bedtime Stories", "Say \"play a bedtime story\"");
        for (int i = 1; i <= 60; i++) {
            album(bedtime, "Bedtime Story " + i, "Stories for the night", "Story House", "square", 6);
        }
        Category classics = category(stories, "classics", "Classic Tales", "Tales everyone knows");
        album(classics, "Fairy Tales", "The whole collection", "Old Press", "square", 120);
        album(classics, "Fables", "Short and wise", "Old Press", "square", 12);
        album(classics, "Myths", "Gods and heroes", "Old Press", "square", 9);
        Tab kids = tab("kids", "Kids");
        Category songs = category(kids, "kids-songs", "Songs for Kids", "Sing along");
        album(songs, "Nursery Rhymes", "Classic rhymes", "Little Choir", "circle", 20);
        album(songs, "Counting Songs", "One, two, three", "Little Choir", "circle", 10);
        album(songs, "Animal Songs", "Farm and forest", "Little Choir", "circle", 8);
    }

    private Tab tab(String id, String title) {
        Tab tab = new Tab(id, title);
        tabs.add(tab);
        return tab;
    }

    private Category category(Tab tab, String id, String title, String tip) {
        Category category = new Category(id, title, tip);
        tab.categories.add(category);
        categories.put(id, category);
        return category;
    }

    private void album(Category category, String name, String description, String author, String imageType, int trackCount) {
        Album album = new Album(nextAlbumId++, name, description, author, imageType);
        for (int i = 1; i <= trackCount; i++) {
            long id = nextTrackId++;
            album.tracks.add(new Track(id, album, name + " - Part " + i, 120 + (int) (id % 7) * 30,
                    (int) (id * 37 % 5000), String.format("2020-%02d-%02d", 1 + (int) (id % 12), 1 + (int) (id % 28))));
        }
        category.albums.add(album);
        albums.put(album.id, album);
    }

    public List<Tab> tabs() {
        return tabs;
    }

    public Tab tab(String id) {
        for (Tab tab : tabs) {
            if (tab.id.equals(id)) {
                return tab;
            }
        }
        return null;
    }

    public Category category(String id) {
        return categories.get(id);
    }

    public Album album(long id) {
        return albums.get(id);
    }

    public Track track(long albumId, long trackId) {
        Album album = albums.get(albumId);
        if (album != null) {
            for (Track track : album.tracks) {
                if (track.id == trackId) {
                    return track;
                }
            }
        }
        return null;
    }
}
