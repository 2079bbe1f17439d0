package com.tuya.smart.panel.base.listener;

/** Told the colour a light shows for the music heard, with its brightness (0 to 100). */
public interface IMusicRgbListener {
    void onMusicRgbChange(int red, int green, int blue, int brightness);
}
