package com.tuya.smart.panel.base.utils;

import android.graphics.Color;

/**
 * Colour helpers of the light panels.
 */
public class TuyaJniUtil {

    /**
     * The colour of white light at a brightness and a colour temperature, both 0 to 1000: the
     * temperature runs from warm (2700 K, 0) to cold white (6500 K, 1000), and the brightness
     * scales the colour.
     */
    public static int calculateColorByValueAndTemper(int value, int temper) {
        float t = Math.max(0, Math.min(1000, temper)) / 1000f;
        float v = Math.max(0, Math.min(1000, value)) / 1000f;
        int red = Math.round((255 + (201 - 255) * t) * v);
        int green = Math.round((169 + (226 - 169) * t) * v);
        int blue = Math.round((87 + (255 - 87) * t) * v);
        return Color.rgb(red, green, blue);
    }
}
