package com.syteno.stencil.event.type;

/**
 * A panel download's state: status 1 finished, 2 in progress (progress 0..100), 3 failed (error).
 */
public class PanelDownloadEventModel {

    /**
     * What is downloaded: for the device, or the group (type 1 a device panel, else a group's), and
     * from where (1 a panel opening).
     */
    public static class DownloaderBean {
        private final String devId;
        private final Long groupId;
        private final int type;
        private final int from;

        public DownloaderBean(String devId, long groupId, int type, int from) {
            this.devId = devId;
            this.groupId = groupId;
            this.type = type;
            this.from = from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }

        public int getFrom() {
            return from;
        }
    }

    private final DownloaderBean downloaderBean;
    private final int status;
    private final int progress;
    private final String error;

    public PanelDownloadEventModel(DownloaderBean downloaderBean, int status, int progress, String error) {
        this.downloaderBean = downloaderBean;
        this.status = status;
        this.progress = progress;
        this.error = error;
    }

    public DownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getError() {
        return error;
    }
}
