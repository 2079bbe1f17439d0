/*
 * Immutable record of one media-store song: its title, its artist, and the content uri that
 * MusicPlayService passes to the player.
 */
package com.syteno.stencil.component.media.bean;

import android.net.Uri;

/** A song on the phone, as MusicPlayService lists it. */
public class Song {
    private final String musicName;
    private final String artist;
    private final Uri uri;

    public Song(String musicName, String artist, Uri uri) {
        this.musicName = musicName;
        this.artist = artist;
        this.uri = uri;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getArtist() {
        return artist;
    }

    public Uri getUri() {
        return uri;
    }
}
