package com.tuya.smart.upgrade.update;

import android.net.Uri;

/**
 * One row of the system DownloadManager, as InstallPackageDownloader reads it.
 */
public class DownloadStatus {
    public String bytesSoFar;
    public String description;
    public String id;
    public String lastModifiedTimestamp;
    public String localUri;
    public String localFilename;
    public String mediaproviderUri;
    public String mediaType;
    public int reason;
    public int status;
    public String title;
    public String totalSize;
    public Uri uri;
}
