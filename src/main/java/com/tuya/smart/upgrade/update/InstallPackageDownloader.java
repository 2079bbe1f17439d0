/*
 * Wraps the system DownloadManager to fetch an update package into the app's external Downloads
 * folder and to read back a download's state. createDownload cancels any earlier download for the
 * record and enqueues a new request shaped by the record's silent mode. It writes the file path,
 * DOWNLOADING status and download id into the record it was given, and the caller must persist
 * that record. removeDownload undoes a download and its file, and getDownloadInfo turns the system
 * query row into a DownloadStatus.
 */
package com.tuya.smart.upgrade.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.upgrade.R;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.NumberUtils;
import com.syteno.stencil.app.GlobalConfig;

import java.io.File;

public class InstallPackageDownloader {
    private static final String TAG = "InstallPackageDownloader";
    /**
     * Obtained once from the application context in the constructor and shared by every call on
     * the singleton.
     */
    private DownloadManager downloadManager;
    private static InstallPackageDownloader installPackageDownloader;
    public static final String INTENT_PACKAGE = "INTENT_PACKAGE";
    public static final String INTENT_SILENT = "INTENT_SILENT";
    public static synchronized InstallPackageDownloader getInstance(){
        if(installPackageDownloader==null){
            installPackageDownloader=new InstallPackageDownloader();
        }
        return installPackageDownloader;
    }
    private InstallPackageDownloader(){
        downloadManager= (DownloadManager) MicroContext.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }
   public void createDownload(UpdateDO updateDO){

        // Removing first leaves only one system download and one file per record, since the new
        // download reuses the record's fields.
        removeDownload(updateDO);
       // Appending the md5 as a query value makes the request URL differ per package even when the
       // base URL stays the same.
       DownloadManager.Request request=new DownloadManager.Request(Uri.parse(updateDO.url+"?t="+updateDO.getMd5()));
       // The name is the last path segment of the URL without the query, e.g. a URL ending in
       // "/pkg/app-2.1.apk" gives "app-2.1.apk".
       String name=new File(updateDO.url).getName();
       // Builds by hand the same absolute path that setDestinationInExternalFilesDir targets
       // below. removeDownload, the file checks and the installer later read the file from this
       // path.
       updateDO.dowloadFile=GlobalConfig.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+name;
       L.d(TAG,"update file dir is "+updateDO.dowloadFile);
       request.setDestinationInExternalFilesDir(GlobalConfig.getApplication(), Environment.DIRECTORY_DOWNLOADS,name);
       request.setVisibleInDownloadsUi(false);
       request.setMimeType("application/vnd.android.package-archive");
       // Silent mode hides the system notification and waits for Wi-Fi. Any other mode shows
       // progress and the completed notice, and also allows mobile data, though not while roaming.
       if(updateDO.silent==DownloadMode.SILENT.type){
           //下载时隐藏通知栏，且不显示结果
           if(CommonUtil.isMethodsCompat(Build.VERSION_CODES.HONEYCOMB)){
               request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
           }else{
               request.setShowRunningNotification(false);
           }
           request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
       }else{
           //显示结果，显示下载进度
           if(CommonUtil.isMethodsCompat(Build.VERSION_CODES.HONEYCOMB)){
               request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
           }else{
               request.setShowRunningNotification(true);
           }
           //除了wifi外 3G也可以，不在漫游模式下
           request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request
                   .NETWORK_MOBILE);
           request.setAllowedOverRoaming(false);
           
       }
       
       request.setTitle(MicroContext.getApplication().getString(R.string.update_notify_title));
       request.setDescription(MicroContext.getApplication().getString(R.string.update_notify_desc,updateDO.version));
       // The record changes in memory only; InstallPackageManager.createDownload saves it through
       // UpdateService after this returns.
       updateDO.status=DownloadStatusEnum.DOWNLOADING.type;
       // The id from enqueue is kept as a string, and each reader parses it back with
       // NumberUtils.toLong.
       updateDO.downloadId =String.valueOf(downloadManager.enqueue(request)) ;
   }
    /**
     * Cancels the system download for the stored id and deletes the stored file. Each step is
     * skipped when its field is empty, and a failed delete is only logged.
     */
    public void removeDownload(UpdateDO updateDO){
        if(updateDO.downloadId !=null) {
            downloadManager.remove(NumberUtils.toLong(updateDO.downloadId,0));
        }
        if(!TextUtils.isEmpty(updateDO.dowloadFile)){
            try {
                File file=new File(updateDO.dowloadFile);
                file.delete();
            }catch (Exception e){
                L.e(TAG,e.getMessage());
            }
        }
    }
    /**
     * Returns null for a null or non-positive id, when the system has no row for it, or when the
     * query throws. Otherwise it copies the columns of the first row into a new DownloadStatus.
     * The cursor is closed in every case through finally.
     */
    public DownloadStatus getDownloadInfo(Long downloadId){
        Cursor cursor=null;
        try{
            if(downloadId==null||downloadId<=0){
                return null;
            }
            DownloadManager.Query query=new DownloadManager.Query();
            query.setFilterById(downloadId);
            cursor=downloadManager.query(query);
            if(cursor.moveToFirst()){
                DownloadStatus info=new DownloadStatus();
                info.bytesSoFar=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                info.description=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                info.id=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                info.lastModifiedTimestamp=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));                info.localUri=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if(!TextUtils.isEmpty(info.localUri)){
                    info.localFilename=Uri.parse(info.localUri).getPath();
                }
                info.mediaproviderUri=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));
                info.mediaType=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                info.reason=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                info.status=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                info.title=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                info.totalSize=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                info.uri=Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
                return info;
            }
        }catch (Exception e){
            L.e(TAG,e.getMessage());
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return null;
    }


}
