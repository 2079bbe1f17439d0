/*
 * Keeps the update records in a SQLite table through a greenDAO session and offers lookup, insert,
 * update and status writes on them. One shared instance opens the database lazily in getInstance.
 * destroy closes it and clears the flag, so the next getInstance call opens it again on the same
 * instance. Most reads and writes go through the DAO, while the two status writes use raw SQL and
 * then clear the session cache so later DAO reads do not return stale entities.
 */
package com.tuya.smart.upgrade.sqlite.service;

import android.database.sqlite.SQLiteDatabase;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.upgrade.sqlite.common.DaoMaster;
import com.tuya.smart.upgrade.sqlite.common.DaoSession;
import com.tuya.smart.upgrade.sqlite.common.DoMapper;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.update.UpdateDaoMaster;
import com.tuya.smart.upgrade.sqlite.update.UpdateInfo;
import com.tuya.smart.upgrade.sqlite.update.UpdateInfoDao;
import com.tuya.smart.upgrade.update.DownloadStatusEnum;
import com.tuya.smart.upgrade.update.InstallPackageDownloader;
import com.syteno.stencil.app.GlobalConfig;

import java.util.List;

public class UpdateService {
    private static final String DB_NAME = "tuya_common.db";
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    private UpdateDaoMaster.OpenHelper helper;
    private static UpdateService mUpdateService;

    /**
     * Static, unlike the connection fields, and it gates initDB: false before first use and again
     * after destroy.
     */
    private static boolean init;
    private UpdateInfoDao mUpdateDao;

    public static synchronized UpdateService getInstance() {
        if (mUpdateService == null) {
            mUpdateService = new UpdateService();
        }
        if (!init) {
            mUpdateService.initDB();
        }
        return mUpdateService;
    }


    private UpdateService() {}


    /**
     * Opens the database file named by DB_NAME with the application context and builds the chain
     * of helper, master, session and record DAO. The query methods below all depend on mUpdateDao
     * set here.
     */
    private void initDB() {
        init = true;
        helper = new UpdateDaoMaster.OpenHelper(MicroContext.getApplication(), DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new UpdateDaoMaster(db);
        daoSession = daoMaster.newSession();
        mUpdateDao = daoSession.getUpdateInfoDao();
    }

    public List<UpdateInfo> fetachAll() {
        return mUpdateDao.loadAll();
    }


    public void deleteAll() {
        mUpdateDao.deleteAll();
    }

    public void destroy() {
        try {
            if (daoSession != null) {
                daoSession.clear();
            }
            daoMaster = null;
            if (db != null && db.isOpen()) {
                db.close();
            }
            helper.close();
            init = false;
        } catch (Exception e) {

        }
    }


    /**
     * Matches on the current-version column, so it finds the record kept for the build named by
     * the caller; unique() expects at most one such row.
     */
    public UpdateDO getByVersion(String version) {
        com.tuya.smart.upgrade.sqlite.update.UpdateInfo updateInfo = mUpdateDao.queryBuilder()
                .where(UpdateInfoDao.Properties.CurrentVersion.eq(version)).build().unique();
        return DoMapper.toUpdateDO(updateInfo);
    }

    public long create(UpdateDO udo) {
        return mUpdateDao.insert(DoMapper.toUpdate(udo));
    }

    public void update(UpdateDO udo) {
        mUpdateDao.update(DoMapper.toUpdate(udo));
    }

    public UpdateDO getById(Long id) {
        return DoMapper.toUpdateDO(mUpdateDao.load(id));
    }

    /**
     * Sets the status column of one row by primary key, storing the enum's type value. The session
     * is cleared afterwards because this SQL bypasses greenDAO's cached entities.
     */
    public void updateStatusById(Long id,DownloadStatusEnum statusEnum){
        String sql = "UPDATE 'UPDATE_INFO' SET status = ?" +
                " WHERE " + UpdateInfoDao.Properties.Id.columnName +
                " = ?";
        Object[] params = new Object[]{statusEnum.type, id};
        mUpdateDao.getDatabase().execSQL(sql, params);
        daoSession.clear();
    }
    /**
     * Marks as INSTALLED every row whose target version equals the running version name and whose
     * status is not yet INSTALLED. Example: running 2.1, a row targeting 2.1 in DOWNLOADED becomes
     * INSTALLED, while a row targeting 2.2 is left alone.
     */
    public void clearPreDownloadRecord(){
        String sql="UPDATE 'UPDATE_INFO' SET status = ?"+
                " WHERE version = ?"+" AND status <> ?";
        Object[] params=new Object[]{DownloadStatusEnum.INSTALLED.type,GlobalConfig.getVersionName()
            ,
                DownloadStatusEnum.INSTALLED.type};
        mUpdateDao.getDatabase().execSQL(sql,params);
        daoSession.clear();
    }



    /**
     * Cancels the system download and deletes its file first, then writes the record back with
     * download id "0", no file and INIT status. The id "0" parses to a non-positive value, which
     * InstallPackageManager.update treats as having no download.
     */
    public void initDownloadRecord(UpdateDO updateDO) {
        InstallPackageDownloader.getInstance().removeDownload(updateDO);
        com.tuya.smart.upgrade.sqlite.update.UpdateInfo updateInfo = DoMapper.toUpdate(updateDO);
        updateInfo.setDownloadId("0");
        updateInfo.setDowloadFile("");
        updateInfo.setStatus(DownloadStatusEnum.INIT.type);
        mUpdateDao.update(updateInfo);
    }
}
