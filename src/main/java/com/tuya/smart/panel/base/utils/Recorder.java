/*
 * Samples the microphone at 8 kHz, mono, 16-bit PCM on a background thread, turns the mean power
 * of each read into a level from 0 to 100, and sends it to React Native. startListening and
 * stopListening share the volatile listening flag and the thread field. Stopping only clears them;
 * the worker notices on its next loop, then stops and releases its own AudioRecord.
 */
package com.tuya.smart.panel.base.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;

/**
 * Listens to the microphone for a panel: every 100 ms it sends JS the sound level heard (0 to 100)
 * as the "audioVolume" event, until stopListening.
 */
public class Recorder {

    /**
     * Sample rate in Hz; RATE / 10 = 800 samples make one 100 ms read.
     */
    private static final int RATE = 8000;

    private volatile boolean listening;
    private volatile Thread thread;

    public synchronized void startListening(final ReactContext context) {
        // A second start while listening is ignored, so only one recorder and one worker run from
        // this object.
        if (listening) {
            return;
        }
        final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        listening = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // getMinBufferSize counts bytes, so size / 2 is in 16-bit samples; the buffer
                // holds at least 800 samples so that each 800-sample read fits.
                short[] buffer = new short[Math.max(size / 2, RATE / 10)];
                // The identity check ends an old worker when a stop and a new start happen before
                // it loops again: it sees another thread and exits, releasing its own recorder.
                while (listening && thread == Thread.currentThread()) {
                    int read = record.read(buffer, 0, RATE / 10);
                    // An error code or an empty read ends the loop, but the recorder is still
                    // stopped and released below.
                    if (read <= 0) {
                        break;
                    }
                    double sum = 0;
                    for (int i = 0; i < read; i++) {
                        sum += (double) buffer[i] * buffer[i];
                    }
                    // The level in decibels below full scale, from -60 dB (0) to 0 dB (100).
                    double db = 10 * Math.log10(Math.max(sum / read, 1) / (32768.0 * 32768.0));
                    WritableMap map = Arguments.createMap();
                    // Example: a mean square of 32768²/100 gives db = -20, so (-20 + 60) · 100 /
                    // 60 ≈ 66.7, sent as 67. For silence the mean is floored at 1, giving about
                    // -90 dB, which clamps to 0.
                    map.putInt("volume", (int) Math.round(Math.max(0, Math.min(100, (db + 60) * 100 / 60))));
                    TYRCTCommonUtil.sendEvent(context, "audioVolume", map);
                }
                record.stop();
                record.release();
            }
        }, "panelRecorder");
        thread.start();
    }

    public synchronized void stopListening() {
        // Only signals the worker, which finishes its current read of up to 100 ms before it
        // exits.
        listening = false;
        thread = null;
    }
}
