/*
 * Plays the media store's music through one MediaPlayer for a bound caller, and reports play state
 * and FFT spectrum data to two optional listeners. A caller binds and gets the service from
 * PlayBinder. It calls getMusicData to fill the song list, then selectMusic with an index into
 * that list. After that, start, pause and stop act on the song now loaded. The player is made on
 * first use and plays the next song, wrapping round, when one ends. Each successful selectMusic
 * attaches a new Visualizer to the player's audio session, and stop and onDestroy release it.
 */
package com.syteno.stencil.component.media;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.syteno.stencil.component.media.bean.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's own songs (the media store's music) with a MediaPlayer for a bound caller,
 * telling it the play state and, through a Visualizer on the player, the spectrum heard.
 */
public class MusicPlayService extends Service {

    /**
     * For a successful load, selectMusic sends MusicChange and then MusicStart. A failed load or a
     * stop sends MusicStoped, and pause and start send MusicPaused and MusicResumed.
     */
    public interface IMusicPlayListener {
        void MusicStart();

        void MusicStoped();

        void MusicPlaying(int position, int total);

        void MusicPaused();

        void MusicResumed();

        void MusicChange(int id, int total);
    }

    public interface IMusicFFTListener {
        /** fft as Visualizer.getFft gives it; samplingRate in milliHertz. */
        void onFFTDataRefresh(byte[] fft, int samplingRate);
    }

    /**
     * onBind hands this out, so a caller in the same process reaches the service object directly.
     */
    public class PlayBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    private final PlayBinder binder = new PlayBinder();
    /**
     * getMusicData fills this list; selectMusic takes indices into it, and current holds one.
     */
    private final List<Song> songs = new ArrayList<>();
    private MediaPlayer player;
    private Visualizer visualizer;
    /**
     * Index of the loaded song, or -1 when none is loaded; stop acts only when this is 0 or more.
     */
    private int current = -1;
    /**
     * True only from a pause until start or the next selectMusic; start resumes only while it is
     * set.
     */
    private boolean paused;
    private IMusicPlayListener playListener;
    private IMusicFFTListener fftListener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setMusicPlayListener(IMusicPlayListener listener) {
        playListener = listener;
    }

    public void setMusicFFTListener(IMusicFFTListener listener) {
        fftListener = listener;
    }

    public void removeMusicFFTListener() {
        fftListener = null;
    }

    /** Reads the media store's music afresh; the list is the one selectMusic indexes. */
    public List<Song> getMusicData() {
        // The list is cleared first, so a second call does not duplicate rows. A list returned
        // earlier is this same object and changes with it.
        songs.clear();
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Only rows whose IS_MUSIC is not 0 are kept, sorted by title. The column indices 0, 1 and
        // 2 in the loop follow this projection's order.
        Cursor cursor = getContentResolver().query(base,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The song's uri is the base uri with the row id appended, e.g. id 42 gives
                    // the base followed by /42.
                    songs.add(new Song(cursor.getString(1), cursor.getString(2), ContentUris.withAppendedId(base, cursor.getLong(0))));
                }
            } finally {
                cursor.close();
            }
        }
        return songs;
    }

    /** Makes the player; at a song's end the next one plays. */
    public void initMediaData() {
        // Repeated calls keep one player and one completion listener.
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!songs.isEmpty()) {
                    // Wraps to the start: with 3 songs and current 2, (2 + 1) % 3 = 0 plays the
                    // first song.
                    selectMusic((current + 1) % songs.size());
                }
            }
        });
    }

    public void selectMusic(int index) {
        // An out-of-range index, including any index on an empty list, is ignored with no
        // callback.
        if (index < 0 || index >= songs.size()) {
            return;
        }
        initMediaData();
        try {
            // reset returns the player to idle, so setDataSource is allowed whether it was
            // playing, stopped or new.
            player.reset();
            player.setDataSource(this, songs.get(index).getUri());
            player.prepare();
        } catch (IOException e) {
            // On a failed load the state falls back to nothing loaded, and the listener hears a
            // stop rather than a change.
            releaseVisualizer();
            current = -1;
            paused = false;
            if (playListener != null) {
                playListener.MusicStoped();
            }
            return;
        }
        // current and paused change only after prepare has succeeded.
        current = index;
        paused = false;
        player.start();
        // The Visualizer needs the session of the started player; startVisualizer releases the
        // previous one first.
        startVisualizer();
        if (playListener != null) {
            playListener.MusicChange(index, songs.size());
            playListener.MusicStart();
        }
    }

    /** Resumes a paused song. */
    public void start() {
        // Resumes only after a pause; it does not start a song after stop or before any
        // selectMusic.
        if (player != null && paused) {
            player.start();
            paused = false;
            if (playListener != null) {
                playListener.MusicResumed();
            }
        }
    }

    public void pause() {
        // The isPlaying check makes a pause while already paused or stopped do nothing and send no
        // callback.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            if (playListener != null) {
                playListener.MusicPaused();
            }
        }
    }

    public void stop() {
        // The visualizer is released even when no song is loaded.
        releaseVisualizer();
        // After stop, the player must go through selectMusic's reset and prepare before it can
        // play again.
        if (player != null && current >= 0) {
            player.stop();
            current = -1;
            paused = false;
            if (playListener != null) {
                playListener.MusicStoped();
            }
        }
    }

    private void startVisualizer() {
        releaseVisualizer();
        try {
            visualizer = new Visualizer(player.getAudioSessionId());
            // Uses the smallest capture size the device allows, so each FFT array is the shortest
            // available.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            // Captures at half the maximum rate, FFT only (waveform false, fft true), so the
            // waveform callback stays empty.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                    // The listener is read at each capture, so removeMusicFFTListener stops
                    // delivery without touching the visualizer.
                    if (fftListener != null) {
                        fftListener.onFFTDataRefresh(fft, samplingRate);
                    }
                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // No visualizer without the microphone permission or on a device lacking the effect:
            // the song plays with no spectrum.
            visualizer = null;
        }
    }

    private void releaseVisualizer() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The visualizer is released before the player whose audio session it is attached to.
        releaseVisualizer();
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
