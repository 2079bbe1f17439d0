/*
 * Stand-in for the vendor cloud's media library (its content providers can't be reached here):
 * for each music skill, groups of albums and the tracks of each album, made once from a seed so
 * that every page and every play request reads the same library.
 */
package com.qualerix.mobile.cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaLibrary {

    public static final String XMLY_SKILL_ID = "RC528E2DD8E745E195173D9F8BE48436";
    public static final String DINGDANG_SKILL_ID = "R52316B3AFEA4C13A5C5388A419CDA83";

    public static class Skill {
        public final String id;
        public final String name;
        public final List<Group> groups = new ArrayList<>();

        Skill(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Group {
        public final String id;
        public final String title;
        public final List<Album> albums = new ArrayList<>();

        Group(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public static class Album {
        public final String id;
        public final String title;
        public final String author;
        public final String imageUrl;
        public final String imageType;
        public final List<Track> tracks = new ArrayList<>();

        Album(String id, String title, String author, String imageType) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.imageType = imageType;
            this.imageUrl = "https://media.qualerix.example/cover/" + id + ".png";
        }
    }

    public static class Track {
        public final String id;
        public final String title;
        public final Album album;
        /** Length in seconds. */
        public final int duration;
        public final int playCount;
        public final String createTime;

        Track(String id, String title, Album album, int duration, int playCount, String createTime) {
            this.id = id;
            this.title = title;
            this.album = album;
            this.duration = duration;
            this.playCount = playCount;
            this.createTime = createTime;
        }
    }

    private final Map<String, Skill> skills = new LinkedHashMap<>();

    MediaLibrary() {
        add(new Skill(XMLY_SKILL_ID, "喜马拉雅"), new String[]{"有声书", "相声评书", "儿童故事"}, "circle");
        add(new Skill(DINGDANG_SKILL_ID, "叮当音乐"), new String[]{"流行", "经典老歌"}, "square");
        add(new Skill("RD4724382C28463C824C424808D01A79", "xmlychildmusic"), new String[]{"儿歌"}, "square");
        add(new Skill("R165ECD08C90491B89C809753D1F322F", "xmlychildstory"), new String[]{"睡前故事"}, "circle");
    }

    private void add(Skill skill, String[] groupTitles, String imageType) {
        int seed = Math.abs(skill.id.hashCode());
        for (int g = 0; g < groupTitles.length; g++) {
            Group group = new Group(skill.id.substring(1, 7) + "-g" + (g + 1), groupTitles[g]);
            for (int a = 1; a <= 25; a++) {
                Album album = new Album(group.id + "-a" + a, groupTitles[g] + " " + a, "Author " + ((a * 7 + g) % 11 + 1),
                        imageType);
                int trackCount = 45 + (seed + a * 13 + g) % 31;
                for (int t = 1; t <= trackCount; t++) {
                    int duration = 120 + (seed + a * 31 + t * 17) % 600;
                    int playCount = (seed + a * 977 + t * 131) % 100000;
                    String created = String.format(Locale.ROOT, "2021-%02d-%02d", 1 + (a + t) % 12, 1 + (a * 3 + t) % 28);
                    album.tracks.add(new Track(album.id + "-t" + t, album.title + " · " + t, album, duration, playCount, created));
                }
                group.albums.add(album);
            }
            skill.groups.add(group);
        }
        skills.put(skill.id, skill);
    }

    public List<Skill> skills() {
        return Collections.unmodifiableList(new ArrayList<>(skills.values()));
    }

    public Skill skill(String skillId) throws QualerixException {
        Skill skill = skillId == null ? null : skills.get(skillId);
        if (skill == null) {
            throw new QualerixException("SKILL_NOT_EXIST", "No such skill " + skillId);
        }
        return skill;
    }

    public Group group(String skillId, String groupId) throws QualerixException {
        for (Group group : skill(skillId).groups) {
            if (group.id.equals(groupId)) {
                return group;
            }
        }
        throw new QualerixException("GROUP_NOT_EXIST", "No such list " + groupId);
    }

    public Album album(String skillId, String albumId) throws QualerixException {
        for (Group group : skill(skillId).groups) {
            for (Album album : group.albums) {
                if (album.id.equals(albumId)) {
                    return album;
                }
            }
        }
        throw new QualerixException("ALBUM_NOT_EXIST", "No such album " + albumId);
    }

    public Track track(String skillId, String trackId) throws QualerixException {
        for (Group group : skill(skillId).groups) {
            for (Album album : group.albums) {
                for (Track track : album.tracks) {
                    if (track.id.equals(trackId)) {
                        return track;
                    }
                }
            }
        }
        throw new QualerixException("MEDIA_NOT_EXIST", "No such track " + trackId);
    }

    /** The items from offset to limit, both included, as the media intents page them. */
    public static <T> List<T> page(List<T> items, int offset, int limit) {
        int from = Math.max(0, offset);
        int to = Math.min(items.size(), limit + 1);
        return from >= to ? new ArrayList<>() : new ArrayList<>(items.subList(from, to));
    }
}
