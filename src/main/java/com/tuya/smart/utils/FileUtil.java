/*
 * Static helpers for Android file work. They write, read and copy files, save byte arrays and
 * bitmaps, read assets, report free space, unzip archives, delete recursively, and register media
 * files in MediaStore. Every method works on its own arguments, and no mutable state is shared.
 * Deletion always renames a file or directory to a timestamp name inside the same parent before
 * removing it; renameFilePath relies on this to clear its destination. The two MediaStore inserts
 * build on the columns set in initCommonContentValues, and each does nothing when checkFile does
 * not find the file.
 */
package com.tuya.smart.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 集成各种文件操作函数
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static final String ETAG = "ETag";
    public static final int EQUALLY_OK = 0;
    public static final int EQUALLY_ETAG_ERROR = 1;
    public static final int EQUALLY_CONTENT_LENGTH_ERROR = 2;
    public static final String ContentLength = "Content-Length";

    /**
     * Writes into the app's private files directory with MODE_PRIVATE, which replaces any existing
     * content of that name. Any exception is logged and turned into false; the finally block
     * closes the stream whichever path is taken.
     */
    public static boolean writeFileData(Context context, String fileName, byte[] data) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(data);
            fos.close();
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "writeFileData", e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each line is appended with "\n", so the result always ends with a newline when the file has
     * any lines, and "\r\n" line endings come back as "\n". A missing file returns "", and a read
     * error partway through returns the lines read up to that point.
     */
    public static String readTxtFile(String fileName) {
        String result = "";
        File file = new File(fileName);
        InputStream instream = null;
        try {
            instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            while ((line = buffreader.readLine()) != null) {
                result += line + "\n";
            }
            instream.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "The File doesn't not exist.");
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the bytes available to the app under pathParent and creates the directory first if
     * it is missing. The result is 0 when mkdirs fails or when StatFs cannot be built for the
     * path.
     */
    public static long getLeftLocalStroge(String pathParent) {
        File path;
        long availableSize = 0;
        StatFs stat = null;
        path = new File(pathParent);
        if (!path.exists()) {
            boolean success = path.mkdirs();
            if (!success) {
                return 0;
            }
        }
        try {
            stat = new StatFs(path.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stat != null) {

            // Before API 18 the block getters return int, so both are cast to long before
            // multiplying. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is
            // larger than Integer.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availableSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            }
        }

        return availableSize;
    }

    /**
     * 读取assets文件夹下的文件
     *
     * @param context
     * @param name
     * @return null 读取失败，其他 读取成功的文件数据
     */
    public static byte[] getAssetsFileData(Context context, String name) {
        byte[] data = null;
        InputStream inStream = null;
        try {
            inStream = context.getResources().getAssets().open(name);
            // The buffer is sized from available(), and a single read call fills it. Any
            // exception, such as a missing asset, makes the method return null.
            int lenght = inStream.available();
            data = new byte[lenght];
            inStream.read(data);
        } catch (Exception e) {
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * A null or empty path returns false without touching the filesystem.
     */
    public static boolean isExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            return fileExists(path);
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @return true:存在  false:不存在
     */
    private static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 将字节流写入文件内
     *
     * @param buff 字节流
     * @return true:保存成功  false:保存失败
     */
    public static boolean byteToFile(byte[] buff, String path) {
        FileOutputStream fileOutput = null;
        BufferedOutputStream bufferedOutput = null;
        try {
            File file = new File(path);
            // The parent directories are created only when the target file does not exist yet; an
            // existing file is overwritten. A bare file name has no parent, so getParentFile() is
            // null, the NullPointerException is caught, and the method returns false.
            if (!file.exists()) {
                //目录不存在
                File parentFile = file.getParentFile();
                parentFile.mkdirs();
            }
            fileOutput = new FileOutputStream(file);
            bufferedOutput = new BufferedOutputStream(fileOutput);
            bufferedOutput.write(buff);
            // The finally block still runs after this return. It closes the buffered stream before
            // fileOutput so the buffered bytes reach the file first.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 在finally中关闭传入Stream
            if (bufferedOutput != null) {
                try {
                    bufferedOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 将bitmap 对象保存在指定的文件
     *
     * @param bitmap
     * @param fileName
     * @return true:保存成功  false:保存失败
     */
    public static boolean bitmapToFile(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        try {
            File destFile = new File(fileName);
            out = new FileOutputStream(destFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90. The destination
            // file is created or truncated, and its parent directory must already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 在finally中关闭传入Stream
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 拷贝文件
     *
     * @param srcFile     文件源路径
     * @param desFilePath 文件拷贝路径
     */
    public static boolean copyFile(String srcFile, String desFilePath) {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The destination is overwritten and copied in 1 KB chunks. read returns -1 at end of
            // file, which ends the loop; any exception makes the method return false.
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(desFilePath);
            int n = 0;
            byte buffer[] = new byte[1024];
            while ((n = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, n);
            }
            inputStream.close();
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void unzip(String zipFileString, String outPathString) {
        if (zipFileString == null || outPathString == null) {
            return;
        }

        // A trailing slash is needed because the entry names are concatenated directly onto this
        // path.
        if (!outPathString.endsWith("/")) {
            outPathString = outPathString + "/";
        }
        File zipFile = new File(zipFileString);
        if (!zipFile.exists()) {
            return;
        }
        ZipFile zipFiles = null;
        FileOutputStream out = null;
        InputStream in = null;
        try {
            zipFiles = new ZipFile(zipFile);
            Enumeration e = zipFiles.entries();
            // The separator is appended so that the prefix check cannot match a sibling directory.
            // For example, with target "/data/out", the entry "../out2/x" resolves to
            // "/data/out2/x", which does not start with "/data/out/", so it is skipped.
            String outCanonicalPath = new File(outPathString).getCanonicalPath() + File.separator;

            while (e.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) e.nextElement();
                // A null entry stops the whole extraction, not just this entry.
                if (zipEntry == null) {
                    return;
                }
                File f = new File(outPathString + zipEntry.getName());
                // skip entries that would be extracted outside the target directory
                if (!f.getCanonicalPath().startsWith(outCanonicalPath)) {
                    continue;
                }
                // Directory entries only create their directories. For file entries the parent
                // directories are created first, because the archive may list a file before its
                // directory or omit the directory entirely.
                if (zipEntry.isDirectory()) {
                    f.mkdirs();
                    continue;
                } else {
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                }
                // Existing files are overwritten. Both streams are closed at the end of each
                // entry, and the finally block closes the last pair again.
                out = new FileOutputStream(f);
                in = zipFiles.getInputStream(zipEntry);
                byte[] b = new byte[1024];
                int len = 0;
                while ((len = in.read(b, 0, b.length)) > 0) {
                    out.write(b, 0, len);
                }
                in.close();
                out.close();
            }
            zipFiles.close();
        } catch (IOException exception) {
            // failures end the extraction silently
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
                if (zipFiles != null)
                    zipFiles.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The file is renamed to "<parent>/<current millis>" before it is deleted. The result is true
     * only when both the rename and the delete succeed.
     */
    public static boolean deleteFileSafely(File file) {
        if (file != null) {
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            return file.renameTo(tmp) && tmp.delete();
        }
        return false;
    }

    /**
     * Any file or directory tree at newPath is removed first, because renameTo may fail when the
     * target exists. The result is that of the rename alone.
     */
    public static boolean renameFilePath(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        delete(newFile);

        return oldFile.renameTo(newFile);
    }

    /**
     * A directory is first renamed to a timestamp name, then each child is deleted recursively
     * from the renamed directory, and finally the directory itself is deleted. A path that is
     * neither a file nor a directory, such as one that does not exist, is left alone.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            deleteFileSafely(file);
            return;
        }
        if (file.isDirectory()) {
            File tmp = renameFileDirectorySafely(file);
            if (tmp == null) return;
            File[] files = tmp.listFiles();
            if (files == null || files.length == 0) {
                deleteFileSafely(tmp);
                return;
            }
            for (File file1 : files) {
                delete(file1);
            }
            deleteFileSafely(tmp);
        }
    }

    /**
     * Returns the timestamp-named File even when renameTo fails. The caller then lists and deletes
     * a path that may not exist.
     */
    private static File renameFileDirectorySafely(File file) {
        File tmp = null;
        if (file != null) {
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            tmp = new File(tmpPath);
            file.renameTo(tmp);
        }
        return tmp;
    }

    /**
     * The Video.Media column constants used here resolve to the shared MediaColumns names, so
     * these values serve image rows too. Both times are in seconds, from System.currentTimeMillis().
     */
    private static ContentValues initCommonContentValues(File file) {
        // Both time columns take seconds; for example, 1,700,000,000,123 ms becomes 1,700,000,000.
        // SIZE is the file length in bytes at the time of the call.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    /**
     * Does nothing when the file is missing. A createTime of 0 is replaced with the current time
     * in milliseconds.
     */
    public static void insertImageToMediaStore(Context context, String filePath, long createTime) {
        LogUtil.d(TAG, "insertVideoToMediaStore " + filePath + " createTime " + createTime);
        if (!checkFile(filePath)) {
            return;
        }
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
        final File file = new File(filePath);

        final ContentValues values = initCommonContentValues(file);
        // DATE_TAKEN is in milliseconds, unlike the second-based dates set in
        // initCommonContentValues.
        values.put(MediaStore.Images.Media.DATE_TAKEN, createTime);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // The MIME type and orientation are fixed whatever the file's real format is.
        values.put(MediaStore.Video.Media.MIME_TYPE, "image/jpeg");
        // The row goes into the external images table, and the Uri that insert returns is
        // discarded.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void insertVideoToMediaStore(Context context, String filePath, long createTime, long duration) {
        LogUtil.d(TAG, "insertVideoToMediaStore " + filePath + " createTime " + createTime + " duration " + duration);
        if (!checkFile(filePath)) {
            return;
        }
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
        final File file = new File(filePath);

        // The same columns as the image row are used, plus the duration passed in by the caller.
        // The MIME type is fixed to video/mp4.
        final ContentValues values = initCommonContentValues(file);
        values.put(MediaStore.Images.Media.DATE_TAKEN, createTime);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns false for a null or empty path, and logs the outcome either way.
     */
    private static boolean checkFile(String path) {
        boolean exists = false;
        if (!TextUtils.isEmpty(path)) {
            exists = new File(path).exists();
        }
        LogUtil.d(TAG, "checkFile " + path + " exists " + exists);
        return exists;
    }

}
