package com.syteno.stencil.component.download;

/**
 * Downloads one file into a folder and tells its listener the progress, the saved path or the
 * error.
 */
public abstract class Downloader {

    public interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadFinished(String path);

        void onDownloadError(int code, String message);
    }

    protected OnDownloaderListener listener;

    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    public abstract void download(String url, String dirPath, String fileName);

    public abstract void cancelDownload();
}
