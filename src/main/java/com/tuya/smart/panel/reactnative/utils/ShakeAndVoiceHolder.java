package com.tuya.smart.panel.reactnative.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

/**
 * The feedback that a panel asks for with a command: option 1 shakes the phone, 2 plays a short
 * tone, 3 does both, 0 nothing.
 */
public class ShakeAndVoiceHolder {

    private ToneGenerator mTone;

    public void action(int option) {
        if ((option & 1) != 0) {
            Vibrator vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
        if ((option & 2) != 0) {
            if (mTone == null) {
                mTone = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME / 2);
            }
            mTone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
    }

    public void destroy() {
        if (mTone != null) {
            mTone.release();
            mTone = null;
        }
    }
}
