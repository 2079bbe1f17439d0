/*
 * Drives the update life cycle for the running build on top of UpdateService's record and
 * InstallPackageDownloader. checkNewVersion asks the server for a newer version. update decides
 * from that answer and the stored record whether to start a download. checkInstall reconciles the
 * record with the system download and the file on disk. getDownloadRecord supplies the record for
 * these paths and inserts a placeholder row when the running version has none.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.upgrade.UpdateBusiness;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.service.UpdateService;
import com.tuya.smart.utils.NumberUtils;
import com.syteno.stencil.app.GlobalConfig;

import java.util.Date;

public class InstallPackageManager {
    private static final String TAG = "InstallPackageChecker";
    private InstallPackageDownloader installPackageDownloader;
    private static InstallPackageManager installPackageManager;
    
    public static synchronized InstallPackageManager getInstance() {
        if (installPackageManager == null) {
            installPackageManager = new InstallPackageManager();
        }
        return installPackageManager;
    }
    
    private InstallPackageManager() {
        installPackageDownloader = InstallPackageDownloader.getInstance();
    }
    
    /**
     * Returns without action when the server gave nothing. The record's version is the target it
     * last downloaded, or the running version for a fresh placeholder, and the server version is
     * compared against it.
     */
    public void update(UpdateBean updateBean, DownloadMode downloadMode) {
        if (updateBean == null) {
            return;
        }
        UpdateDO updateDO = getDownloadRecord();
        if (updateDO == null) {
            return;
        }
        // Set on the record before the comparison, so that createDownload and the downloader shape
        // the request for this mode.
        updateDO.silent = downloadMode.type;
        // compare2 acts as a three-way result here: server 2.1 against record 2.0 takes case 1,
        // equal versions take case 0, and an older server version takes case -1.
        switch (UpdateUtil.compare2(updateBean.getVersion(), updateDO.version)) {
            case -1:
                // the new version is lower than the local one: do nothing
                break;
            case 0:
                // There is no usable download id yet, as after initDownloadRecord stores "0", so a
                // download starts straight away.
                if (updateDO.downloadId == null || NumberUtils.toLong(updateDO.downloadId, 0) <= 0) {
                    createDownload(updateDO, updateBean);
                    break;
                }

                //check the download status(UNDOWNLOADING DOWNLOADING DOWNLOADED)
                DownloadStatus downloadStatus = installPackageDownloader
                        .getDownloadInfo(NumberUtils.toLong(updateDO.downloadId, 0));
                // Restarts only when the system has no readable row, the download failed, or it
                // succeeded but UpdateUtil.checkFile rejects the file. A pending, running or
                // paused download is left to finish.
                if(downloadStatus == null || downloadStatus.status == DownloadManager.STATUS_FAILED
                        || (downloadStatus.status == DownloadManager.STATUS_SUCCESSFUL && !UpdateUtil.checkFile(updateDO))) {
                    createDownload(updateDO, updateBean);
                }
                break;
            case 1:
                //new version is higher than local: download it
                if (updateDO.status != DownloadStatusEnum.INSTALLING.type) {
                    createDownload(updateDO, updateBean);
                }
                break;
        }
    }
    
    /**
     * Fills the record from the server answer, enqueues the download and saves the record with its
     * new id and path. If any step throws and the mode is NOTIFY, the package URL is opened in a
     * viewer instead. NEW_TASK is needed because that activity is started from the application
     * context. A failure of this fallback is dropped.
     */
    private synchronized void createDownload(UpdateDO updateDO, UpdateBean updateBean) {
        try {
            newUpdateDOFromUpdatePackgeModel(updateDO, updateBean);
            installPackageDownloader.createDownload(updateDO);
            UpdateService.getInstance().update(updateDO);
        } catch (Exception e) {
            try {
                L.e(TAG, e.getMessage());
                DownloadMode downloadMode = DownloadMode.to(updateDO.silent);
                if (downloadMode != null && downloadMode == DownloadMode.NOTIFY) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MicroContext.getApplication().startActivity(intent);
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * clearPreDownloadRecord runs first and marks as INSTALLED any record whose target equals the
     * running version. The record is then checked against the system and the disk. DOWNLOADING
     * becomes DOWNLOADED when the system reports success and the file passes checkFile. It is
     * reset to INIT when the download failed, the row is missing or the file is bad. DOWNLOADED
     * and INSTALLING are reset when the file no longer passes checkFile, and other statuses pass
     * through unchanged.
     */
    public synchronized UpdateDO checkInstall() {
        //clear the pre-download record
        UpdateService.getInstance().clearPreDownloadRecord();
        UpdateDO updateDO=getDownloadRecord();
        if(updateDO==null){
            return updateDO;
        }
        switch (DownloadStatusEnum.to(updateDO.status)){
            case DOWNLOADING:
                DownloadStatus downloadStatus=InstallPackageDownloader.getInstance().getDownloadInfo(NumberUtils.toLong(updateDO.downloadId,0));
                if(downloadStatus==null||downloadStatus.status==DownloadManager.STATUS_FAILED){
                    L.d(TAG,"downloading STATUS_FAILED");
                    UpdateService.getInstance().initDownloadRecord(updateDO);
                }else if(downloadStatus.status==DownloadManager.STATUS_SUCCESSFUL){
                    if(UpdateUtil.checkFile(updateDO)) {
                        L.d(TAG,"downloading STATUS_SUCCESSFUL");
                        // Set on the returned object as well, since the database write below does
                        // not touch this instance.
                        updateDO.status=DownloadStatusEnum.DOWNLOADED.type;
                        InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(),DownloadStatusEnum.DOWNLOADED);
                    }else{
                        L.d(TAG,"downloading STATUS_SUCCESSFUL check error");
                        UpdateService.getInstance().initDownloadRecord(updateDO);
                    }
                }
                break;
            case DOWNLOADED:
            case INSTALLING:
                //check file
                if(!UpdateUtil.checkFile(updateDO)){
                    UpdateService.getInstance().initDownloadRecord(updateDO);
                }
                break;
        }
        return updateDO;
    }


    /**
     * Returns the server's answer only when the request succeeded and its version is higher than
     * the running one.
     */
    public UpdateBean checkNewVersion() {
        L.d(TAG,"checkNewVersion start");
        UpdateBusiness updateBusiness = new UpdateBusiness();
        BusinessResult<UpdateBean> result = updateBusiness.checkVersionUpgrade();
        if (result.getBizResponse().isSuccess()) {
            UpdateBean updateBean = result.getBizResult();
            if (updateBean == null) {
                return null;
            }
            L.i(TAG, "UpdateBean:   " + updateBean.toString());
            //check the version
            int cmp = UpdateUtil.compare2(updateBean.getVersion(), GlobalConfig.getVersionName());
            // Only a strictly higher version passes: with the app at 2.0, a server answer of 2.0
            // or 1.9 gives null and 2.1 is returned.
            if (updateBean == null || TextUtils.isEmpty(updateBean.getVersion()) || cmp != 1) {
                return null;
            }
            return updateBean;
        }
        return null;
    }
    
    /**
     * Looks the record up by the running version name. If none exists, it inserts a placeholder
     * and reads it back by its new row id. It returns null when the insert gives no id.
     */
    public synchronized UpdateDO getDownloadRecord() {
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(GlobalConfig.getVersionName());
        if (updateDO == null) {
            Long id = initUpdateDO();
            if (id != null) {
                updateDO = UpdateService.getInstance().getById(id);
            }
        }
        return updateDO;
    }


    public synchronized void setDownloadRecordStatus(long id,DownloadStatusEnum statusEnum){
        UpdateService.getInstance().updateStatusById(id, statusEnum);
    }
    
    /**
     * The placeholder targets the running version, has status INSTALLED and no download id. The
     * insert's row id is returned for the reload in getDownloadRecord.
     */
    private synchronized Long initUpdateDO() {
        UpdateDO updateDO = new UpdateDO();
        updateDO.setStatus(DownloadStatusEnum.INSTALLED.type);
        updateDO.setCurrentVersion(GlobalConfig.getVersionName());
        updateDO.setVersion(updateDO.getCurrentVersion());
        updateDO.setGmtCreate(new Date());
        return UpdateService.getInstance().create(updateDO);
    }
    
    /**
     * Status is reset to INIT here, and InstallPackageDownloader.createDownload then sets
     * DOWNLOADING once the request is enqueued. The server's eTag is stored as md5 and later
     * becomes the query value of the download URL.
     */
    private void newUpdateDOFromUpdatePackgeModel(UpdateDO updateDO, UpdateBean updateBean) {
        updateDO.setMessage(updateBean.getMessage());
        updateDO.setMd5(updateBean.geteTag());
        updateDO.setUpgradeLevel(updateBean.getUpgradeLevel());
        updateDO.setUrl(updateBean.getUrl());
        updateDO.setVersion(updateBean.getVersion());
        updateDO.setCurrentVersion(GlobalConfig.getVersionName());
        updateDO.setStatus(DownloadStatusEnum.INIT.type);
    }
}
