/*
 * On an IntentService worker thread, one intent at a time, reads the package and mode from the
 * extras and passes them to InstallPackageManager.
 */
package com.tuya.smart.upgrade.update;

import android.app.IntentService;
import android.content.Intent;

import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * Downloads the offered package in the background, in the mode that UpdateUtil.startDownloadService
 * passes.
 */
public class UpdateDownloadService extends IntentService {

    public UpdateDownloadService() {
        super("UpdateDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries nothing to download, so it is dropped.
        if (intent == null) {
            return;
        }
        UpdateBean updateBean = (UpdateBean) intent.getSerializableExtra(InstallPackageDownloader.INTENT_PACKAGE);
        // A missing extra means SILENT; an int matching no mode gives null.
        DownloadMode downloadMode = DownloadMode.to(intent.getIntExtra(InstallPackageDownloader.INTENT_SILENT, DownloadMode.SILENT.type));
        InstallPackageManager.getInstance().update(updateBean, downloadMode);
    }
}
