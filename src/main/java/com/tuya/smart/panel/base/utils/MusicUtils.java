package com.tuya.smart.panel.base.utils;

import android.graphics.Color;

import java.util.Random;

/** Turns a spectrum into a light's brightness (0 to 100) and a brightness into a colour. */
public class MusicUtils {
    private static final Random RANDOM = new Random();

    /**
     * A Visualizer FFT capture (bytes 0 and 1 the real parts at 0 Hz and half the rate, then
     * real/imaginary pairs): the loudest bin's magnitude as a percentage of a full-scale byte;
     * -1 when there is no data.
     */
    public static int parseMusicData(byte[] fft) {
        if (fft == null || fft.length < 4) {
            return -1;
        }
        double max = 0;
        for (int i = 2; i + 1 < fft.length; i += 2) {
            max = Math.max(max, Math.hypot(fft[i], fft[i + 1]));
        }
        return (int) (max * 100 / 128);
    }

    /**
     * The magnitudes of an FFT of N 16-bit samples: the loudest bin's level, from -60 dB (0) to
     * 0 dB (100) below full scale.
     */
    public static int parseMusicData(int[] magnitudes) {
        int n = magnitudes.length;
        if (n < 2) {
            return 0;
        }
        int max = 0;
        for (int i = 1; i <= n / 2; i++) {
            max = Math.max(max, magnitudes[i]);
        }
        double amplitude = 2.0 * max / n;
        double db = 20 * Math.log10(Math.max(amplitude, 1) / 32768.0);
        return (int) Math.max(0, Math.min(100, (db + 60) * 100 / 60));
    }

    /** The colour for a brightness: the hue runs round the wheel from red (0) to 100. */
    public static int[] getColor(int brightness) {
        return toRgb(Color.HSVToColor(new float[]{brightness * 3.6f % 360, 1f, 1f}));
    }

    /** A colour of any hue, at full saturation. */
    public static int[] getColorRandom(int brightness) {
        return toRgb(Color.HSVToColor(new float[]{RANDOM.nextFloat() * 360, 1f, 1f}));
    }

    private static int[] toRgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
