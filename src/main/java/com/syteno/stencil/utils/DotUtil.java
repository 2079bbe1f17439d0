/*
 * DotUtil records how long each page stayed open as one JSON line appended to a file in external
 * cache storage, and uploads that file in batches. recordDot builds each record and
 * appendToCacheFile writes it. uploadCachedDots sends the whole file only once it reaches 2 KB. On
 * success it cuts away exactly the bytes that were sent, so records appended during the upload are
 * kept.
 */
package com.syteno.stencil.utils;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.DotBean;
import com.syteno.stencil.business.DotBussiness;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class DotUtil {
    public static final String TAG = "DotUtil";
    /**
     * Computed once when the class loads, so TuyaSdk must have its application set before DotUtil
     * is first used.
     */
    private static String cacheFilePath = TuyaSdk.getApplication().getExternalCacheDir() + "t/dot.rar";

    /**
     * Null or empty page names are ignored; both times are epoch milliseconds.
     */
    public static void recordDot(String pageName, long startTime, long endTime){

        if (pageName == null || pageName.isEmpty()){
            return;
        }
        String page = extractPageName(pageName);
        DotBean dotBean = new DotBean();
        dotBean.setN(page);
        // Times are in milliseconds and truncated to whole seconds. For example, startTime=1500
        // and endTime=4700 give time "1" and duration "3" (3200 ms).
        dotBean.setTime(String.valueOf(startTime/1000));
        dotBean.setDuration(String.valueOf((endTime -startTime)/1000));

        appendToCacheFile(JSONObject.toJSONString(dotBean));
    }

    /**
     * Keeps the text before the first "Activity"; for example "MainActivity" becomes "Main", and a
     * name without that word is only trimmed.
     */
    private static String extractPageName(String clazz) {
        String pageName = clazz.trim();
        // For the name "Activity" alone the split returns an empty array, so the trimmed name is
        // kept whole.
        String[] split = clazz.trim().split("Activity");
        if (split.length > 0){
            pageName = split[0];
        }
        return pageName;
    }

    private static void appendToCacheFile(String body) {

        // Records are silently dropped when external storage is not mounted, and write errors are
        // swallowed.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileWriter writer = null;
        try {
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Append mode keeps earlier records until a successful upload removes them.
            writer = new FileWriter(cacheFilePath, true);
            writer.write(body + "\r\n");
            writer.flush();
            writer.close();
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Rewrites the file without its first sentLength bytes; for example, a 3000-byte file with
     * 2500 bytes sent keeps its last 500 bytes.
     */
    private static void removeUploadedPrefix(File file, int sentLength) {
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] all;
            try {
                all = new byte[in.available()];
                in.read(all);
            } finally {
                in.close();
            }
            // When nothing was appended after the upload started, the file is deleted instead of
            // rewritten.
            if (all.length <= sentLength) {
                FileUtil.deleteFileSafely(file);
                return;
            }
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                out.write(all, sentLength, all.length - sentLength);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file's full contents as one string and returns without waiting for the server's
     * response.
     */
    public static void uploadCachedDots() {

        File file = new File(cacheFilePath);
        L.d(TAG, "file.length():" + file.length());
        // Fewer than 2048 bytes are left to build up so that small batches are not sent.
        if (!file.exists() || file.length() < 2 * 1024) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] bt = new byte[fis.available()];
            fis.read(bt);
            final String sendServer = new String(bt);
            // The byte count is taken at the moment of reading, so only those bytes count as sent
            // even if more records arrive before the response.
            final int sentLength = bt.length;
            DotBussiness dotBussiness = new DotBussiness();
            L.d(TAG, "sendServer:\n" + sendServer);
            dotBussiness.uploadDotLog(sendServer, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean apiResult, String apiVersion) {
                    L.e(TAG, "sendDot onFailure:" + bizResponse.getErrorCode() + "  " + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean apiResult, String apiVersion) {
                    L.d(TAG, "sendDot onSuccess:" + apiResult);
                    // Sent records are removed only after the server reports success. On failure the file stays and
                    // is sent again with newer records.
                    removeUploadedPrefix(file, sentLength);
                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }


}
