package com.tuya.smart.upgrade.update;

/**
 * The state of a download record, stored by its type.
 */
public enum DownloadStatusEnum {
    INIT(0), DOWNLOADING(1), DOWNLOADED(2), INSTALLING(3), INSTALLED(4);

    public final int type;

    DownloadStatusEnum(int type) {
        this.type = type;
    }

    public static DownloadStatusEnum to(int type) {
        for (DownloadStatusEnum status : values()) {
            if (status.type == type) {
                return status;
            }
        }
        return null;
    }
}
