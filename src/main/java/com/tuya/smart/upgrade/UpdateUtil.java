/*
 * Helpers for the app's self-upgrade flow. They work out which update state applies from the
 * stored download record and a new-version check, verify a downloaded package by MD5 and status
 * before offering to install it, and show dialogs that either launch the package installer or open
 * the package URL. getUpdateInfo is the central path: it reads the record from
 * InstallPackageManager and tests it with checkReadyToInstall (checkFile plus status). Only when
 * the record is neither ready nor downloading does it ask for a new version, and it records
 * version flags in global preferences. The other methods are standalone utilities for storage
 * space, size text, version comparison and running an external command.
 */
package com.tuya.smart.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.DownloadMode;
import com.tuya.smart.upgrade.update.DownloadStatusEnum;
import com.tuya.smart.upgrade.update.InstallPackageManager;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;
import com.tuya.smart.upgrade.update.UpdateDownloadService;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.NumberUtils;
import com.tuya.smart.utils.TyCommonUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused")
public class UpdateUtil {

    /**
     * MIME type the installer intent is sent with, so the system routes the file to the package
     * installer.
     */
    public static final String INSTALL_TYPE = "application/vnd.android.package-archive";

    /**
     * K is 1024 and M is 1,048,576; size2String uses them as its thresholds.
     */
    public static final int K = 1024;

    public static final int M = K * K;

    /**
     * A 2 MiB margin that getFreeSpace subtracts on top of the update size.
     */
    private static final int FOR_ENOUGH_SPACE = M * 2;

    /**
     * The intent carries FLAG_ACTIVITY_NEW_TASK, so a non-Activity context such as the application
     * (which showInstallDialog passes) can start it.
     */
    public static void install(Context context, String filePath) {
        Intent intent = getInstallIntent(context, filePath);
        context.startActivity(intent);
    }

    public static Intent getInstallIntent(Context context, String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The read grant passes read access on the data URI to the activity that handles the view
        // intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(TyCommonUtil.fromFile(context, new File(filePath)), INSTALL_TYPE);
        return intent;
    }

    /**
     * Brings up the home screen by starting the HOME category; it does not finish any activity of
     * this app.
     */
    public static void gotoLauncher(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(mainIntent);
    }

    /**
     * Both thresholds are strict, so 1,048,576 gives "1024.00K" and 1024 gives "1024Bytes", while
     * 3,145,728 gives "3.00M". String.format uses the default locale, so the decimal separator can
     * be a comma.
     */
    public static String size2String(int size) {

        if (size > M) {
            return String.format("%.2fM", (double) size / (M));
        }

        if (size > K) {
            return String.format("%.2fK", (double) size / K);
        }

        return size + "Bytes";
    }

    /**
     * Returns true when storage is mounted, and accepts read-only media only when
     * requireWriteAccess is false; every other state gives false.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals
                (state)) {
            return true;
        }
        return false;
    }


    /**
     * 查看Sdcard 剩余空间是否足够
     */
    @SuppressWarnings("deprecation")
    public static boolean spaceEnough(String path, long size) {
        // The comparison is inclusive, so exactly size free bytes counts as enough.
        long space = getAvailableSpace(path);
        return space >= size;
    }

    public static long getAvailableSpace(String path) {
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();

        // availCount is a long, so the product is computed in long and cannot overflow int on
        // large volumes.
        return availCount * blockSize;
    }

    /**
     * Returns stderr, a newline, then stdout as one string decoded with the platform default
     * charset. It waits for both streams to end, not for an exit code. Any exception leaves the
     * result as the empty string, because retMsg is assigned only after both streams are read.
     */
    public static String exec(String[] cmd) {
        InputStream is = null;
        InputStream esi = null;
        Process process = null;
        String retMsg = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = builder.start();
            esi = process.getErrorStream();
            is = process.getInputStream();
            // Stdout is read on its own thread while stderr is read here, so a child that fills one
            // pipe is not left waiting. Stderr comes first, and the two are joined by a newline.
            final InputStream stdout = is;
            // The reader thread fills this buffer, and the main thread touches it only after join,
            // which makes the bytes visible here.
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            Thread outReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int iread;
                        while ((iread = stdout.read()) != -1) {
                            out.write(iread);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            outReader.start();
            int iread;
            while ((iread = esi.read()) != -1) {
                byte b = (byte) iread;
                baos.write(b);
            }
            baos.write('\n');
            // Joining before writeTo makes sure all of stdout has been read before it is appended.
            outReader.join();
            out.writeTo(baos);

            byte[] data = baos.toByteArray();
            retMsg = new String(data);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (esi != null) {
                    esi.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed after its streams are closed, whether or not reading
            // succeeded.
            if (process != null) {
                process.destroy();
            }
        }
        return retMsg;
    }

    /**
     * Returns the free bytes on external storage minus the update size and the 2 MiB margin; a
     * negative result means there is not enough room. With 100 MiB free and a 30 MiB update it
     * gives 68 MiB, or 71,303,168. If StatFs fails, the free bytes count as 0, so the result is
     * negative.
     */
    public static long getFreeSpace(long updateSize) {

        StatFs statFs = null;
        try {
            statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        long bytes = 0;
        if (statFs != null) {
            // The long cast on the first operand makes the whole multiplication run in long, so
            // the product of the two int values cannot overflow.
            bytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }

        return bytes - updateSize - FOR_ENOUGH_SPACE;
    }

    public static int compare2(String versionCurrent, String lastVersion) {
        // Orders the versions part by part as compare does, 0 when they are equal; an empty or null
        // versionCurrent gives -1, and one against an empty lastVersion gives 1.
        return TextUtils.isEmpty(versionCurrent) ? -1 : TextUtils.isEmpty(lastVersion) ? 1 : compare(versionCurrent, lastVersion);
    }

    /**
     * Returns -1, 0 or 1, and throws IllegalArgumentException on a null or empty argument. Parts
     * are compared as integers, so "1.10" against "1.9" compares [1,10] with [1,9] and gives 1.
     * When all common parts match, the longer one wins, so "1.2.0" against "1.2" gives 1 even
     * though the extra part is zero.
     */
    public static int compare(String versionCurrent, String lastVersion) {

        if (versionCurrent == null || versionCurrent.length() == 0
                || lastVersion == null || lastVersion.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int[] versionArr1 = getValue(versionCurrent);
        int[] versionArr2 = getValue(lastVersion);
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        // The loop stops at the first part that differs and leaves its result in diff; if all
        // common parts are equal, diff stays 0.
        while (idx < minLength
                && (diff = Integer.compare(versionArr1[idx], versionArr2[idx])) == 0) {
            ++idx;
        }
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;

        if (diff < 0) {
            return -1;
        } else if (diff > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Splits on a literal dot and passes 0 as the fallback to NumberUtils.toInt for each part. A
     * null input gives null. split drops trailing empty parts, so "1.2." gives [1,2], while ""
     * gives [0].
     */
    public static int[] getValue(String versionStr) {

        if (versionStr == null) {
            return null;
        }

        String[] strArr = versionStr.split("\\.");
        int[] verValue = new int[strArr.length];
        for (int i = 0; i < strArr.length; i++) {
            verValue[i] = NumberUtils.toInt(strArr[i], 0);
        }
        return verValue;
    }

    /**
     * True only when the record has a path, that path is a regular file, and its Base64 MD5 equals
     * the record's md5; an IOException while hashing gives false.
     */
    public static boolean checkFile(UpdateDO updateDO) {
        if (TextUtils.isEmpty(updateDO.getDowloadFile())) {
            return false;
        }
        File file = new File(updateDO.getDowloadFile());
        try {
            return file.isFile() && file.exists() && MD5Util.md5AsBase64(file).equals(updateDO.getMd5());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True at any time from 20:00 to 08:59 on the local clock, or once more than 100 days have
     * passed since calDate. At 14:00 with calDate ten days earlier, it returns false.
     */
    public static boolean checkTime(Date calDate) {
        Calendar currentCal = Calendar.getInstance();
        int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);

        // The clone keeps the current calendar's time zone and settings; setTime then replaces
        // only the instant.
        Calendar expiredCal = (Calendar) currentCal.clone();
        expiredCal.setTime(calDate);
        expiredCal.add(Calendar.DATE, 100);
        return currentHour >= 20 || currentHour < 9 || currentCal.after(expiredCal);
    }

    /**
     * INSTALLING counts as ready along with DOWNLOADED, so a record that showInstallDialog marked
     * before launching the installer is still offered next time, provided its file still passes
     * checkFile.
     */
    public static boolean checkReadyToInstall(UpdateDO updateDO) {
        return checkFile(updateDO)
                && (updateDO.status == DownloadStatusEnum.DOWNLOADED.type
                || updateDO.status == DownloadStatusEnum.INSTALLING.type);
    }

    public static UpdateDOWrapper getUpdateInfo() {
        // Resetting the flag first means the ERROR, DOWNLOADING and NONEWVERSION outcomes all
        // leave update_has_new_version false; only DOWNLOADED and UNDOWNLOADING set it back to
        // true.
        PreferencesGlobalUtil.set("update_has_new_version", false);
        UpdateDOWrapper update = new UpdateDOWrapper();
        UpdateDO updateDO = InstallPackageManager.getInstance().checkInstall();
        if (updateDO == null) {
            update.status = UpdateCheckStatusEnum.ERROR;
            return update;
        }
        update.updateDO = updateDO;
        if (checkReadyToInstall(updateDO)) {
            update.status = UpdateCheckStatusEnum.DOWNLOADED;
            PreferencesGlobalUtil.set("update_has_new_version", true);
        } else if (updateDO.status == DownloadStatusEnum.DOWNLOADING.type) {
            update.status = UpdateCheckStatusEnum.DOWNLOADING;
        } else {
            UpdateBean newVresion = InstallPackageManager.getInstance().checkNewVersion();
            update.setUpdateBean(newVresion);
            if (update.getUpdateBean() == null) {
                update.status = UpdateCheckStatusEnum.NONEWVERSION;
            } else {
                // update_new_version_not_cache becomes true when the version found differs from
                // the stored update_version_id. The new version is then stored, so the next call
                // compares against it.
                String ver = PreferencesGlobalUtil.getString("update_version_id");
                if (!update.getUpdateBean().getVersion().equals(ver)) {
                    PreferencesGlobalUtil.set("update_new_version_not_cache", true);
                } else {
                    PreferencesGlobalUtil.set("update_new_version_not_cache", false);
                }
                PreferencesGlobalUtil.set("update_version_id", update.getUpdateBean().getVersion());
                PreferencesGlobalUtil.set("update_has_new_version", true);
                update.status = UpdateCheckStatusEnum.UNDOWNLOADING;
            }
        }
        return update;
    }


    /**
     * 对话框
     */
    public static void showInstallDialog(final Context context, final UpdateDO updateDO, final UpdateInstallDialogListener listener) {
        // At upgradeLevel 3 the later button is null, and the click handler does not dismiss the
        // dialog. Together with setCancelable(false), this keeps the dialog on screen.
        AlertDialog dialog = DialogUtil.customDialog(context, context.getString(R.string.update_ready_install_title), updateDO.message,
                context.getString(R.string.update_install_now_hint),
                updateDO.upgradeLevel != 3 ? context.getString(R.string.update_install_later_hint) : null,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateDO.getUpgradeLevel() != 3) {
                            dialog.dismiss();
                        }
                        // The record is marked INSTALLING before the installer starts, so
                        // checkReadyToInstall still treats it as ready. Any button other than the
                        // positive one reports onCancel.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            InstallPackageManager.getInstance()
                                    .setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                            // The application context works here because getInstallIntent adds
                            // FLAG_ACTIVITY_NEW_TASK.
                            UpdateUtil.install(MicroContext.getApplication(), updateDO.dowloadFile);
                            if (listener != null) {
                                listener.onSubmit(updateDO);
                            }
                        } else if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException. At
     * level 3 there is no later button, and both flags after it are false. Confirming opens the
     * package URL with ACTION_VIEW, not the download service, and the listener's onSubmit is not
     * called.
     */
    public static void showDonwloadDialog(final Context context, final UpdateBean updatePackgeModel, final UpdateDownloadDialogListener listener) {
        final int level = updatePackgeModel.getUpgradeLevel();
        FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble((Activity) context,
                updatePackgeModel.getTitle(),
                updatePackgeModel.getMessage(),
                context.getString(R.string.update_download_now_hint),
                level != 3 ? context.getString(R.string.update_download_later_hint) : null,
                level != 3, level != 3, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        Uri uri = Uri.parse(updatePackgeModel.getUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return level != 3;
                    }
                });
    }

    /**
     * UpdateDownloadService receives the mode's type under INTENT_SILENT and the bean under
     * INTENT_PACKAGE, and is started from the application context.
     */
    public static void startDownloadService(UpdateBean newVresion, DownloadMode downloadMode) {
        Intent it = new Intent(MicroContext.getApplication(), UpdateDownloadService.class);
        it.putExtra("INTENT_SILENT", downloadMode.type);
        it.putExtra("INTENT_PACKAGE", newVresion);
        MicroContext.getApplication().startService(it);
    }

    /**
     * Returns true in every case.
     */
    public static boolean ifShowDonwloadDialog() {
        TextUtils.equals("wifi", NetworkUtil.getNetConnType(MicroContext.getApplication()));
        return true;
    }

    /**
     * Callbacks from showInstallDialog: onSubmit comes after the installer is launched, and
     * onCancel comes for any other button.
     */
    public interface UpdateInstallDialogListener {

        void onSubmit(UpdateDO updateDO);

        void onCancel();
    }

    /**
     * showDonwloadDialog calls only onCancel, when the later action is chosen.
     */
    public interface UpdateDownloadDialogListener {

        void onSubmit(UpdateBean updatePackageBean);

        void onCancel();
    }

}
