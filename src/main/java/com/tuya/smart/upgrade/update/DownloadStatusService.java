/*
 * Handles a finished download by matching its id against the record for the running version, then
 * either notifying the user or launching the installer. onHandleIntent reads the id from the
 * intent and ignores it unless it equals the record's stored download id. It then asks
 * InstallPackageDownloader for the system status. On success the record becomes DOWNLOADED. A
 * silent download then posts a notification whose tap opens the installer, while any other
 * download is set to INSTALLING and installed at once.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.upgrade.R;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.service.UpdateService;
import com.tuya.smart.utils.NumberUtils;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.TuyaResConfig;

public class DownloadStatusService extends IntentService {
    private static final String TAG = "DownloadStatusService";

    public DownloadStatusService() {
        super("DownloadStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Defaults to -1 when the intent carries no download id.
        long extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(GlobalConfig.getVersionName());
        // Filters out completions of other downloads: with a stored id "42", only an intent
        // carrying 42 passes, and any other value returns without touching the record.
        if (updateDO == null || updateDO.downloadId == null || extraDownloadId != NumberUtils.toLong(updateDO.downloadId, 0)) {
            return;
        }
        DownloadStatus downloadStatus = InstallPackageDownloader.getInstance().getDownloadInfo(extraDownloadId);
        // Every outcome other than STATUS_SUCCESSFUL, including a status that could not be read,
        // is only logged, and the record stays as it was.
        if (downloadStatus != null && downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL) {
            updateDB(updateDO);
            if (updateDO.silent == DownloadMode.SILENT.type) {
                sendNotify(updateDO);
            } else {
                // The status is written before the installer starts, so on the next run
                // checkInstall treats the record as INSTALLING and only re-checks its file.
                InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                UpdateUtil.install(MicroContext.getApplication(), updateDO.dowloadFile);
            }
        } else {
            L.e(TAG, "download error:" + (downloadStatus == null ? "null" : downloadStatus.reason));
        }
    }

    private void updateDB(UpdateDO updateDO) {
        InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
    }

    /**
     * Silent downloads run with a hidden system notification, so this one is what tells the user
     * the package is ready. Tapping it opens the installer for the stored file, and auto-cancel
     * then removes it.
     */
    private void sendNotify(UpdateDO updateDO) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(TuyaResConfig.getPushIconResId())
                .setContentTitle(getString(R.string.update_notify_title))
                .setContentText(getString(R.string.update_notify_install_desc, updateDO.version))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        Intent intent = UpdateUtil.getInstallIntent(getApplication(), updateDO.dowloadFile);

        // The same constant serves as request code and notification id. With FLAG_UPDATE_CURRENT,
        // a repeat notification replaces the earlier one and its intent points at the newest file.
        // FLAG_IMMUTABLE, which API 31 and later require of every PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(MicroContext
                .getApplication(), 19990909, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        if (notificationManager != null) {
            notificationManager.notify(19990909, notification);
        }
    }
}
