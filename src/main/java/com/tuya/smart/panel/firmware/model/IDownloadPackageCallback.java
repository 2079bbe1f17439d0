/*
 * View callback for a download that stopped making progress; DownloadingPresenter calls onTimeOut.
 */
package com.tuya.smart.panel.firmware.model;

public interface IDownloadPackageCallback {

    interface IDownloadPackageView {
        void onTimeOut();
    }
}
