package com.tuya.smart.upgrade.update;

/**
 * How a package is downloaded: SILENT hidden and over Wi-Fi only, NOTIFY with its progress shown.
 */
public enum DownloadMode {
    NOTIFY(0), SILENT(1);

    public final int type;

    DownloadMode(int type) {
        this.type = type;
    }

    public static DownloadMode to(int type) {
        for (DownloadMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return null;
    }
}
