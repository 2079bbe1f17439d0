/*
 * Saves an encrypted remote image to the public Pictures folder; JavaScript calls it as
 * TYRCTEncryptImageDownloadManager. saveToAlbum stores the URL, key and callbacks in fields. On
 * Android 6.0 and later it then asks for storage write permission through the React
 * PermissionAwareActivity; on older versions it downloads directly. The permission result, the
 * OkHttp download and the decrypt step all read those shared fields, so a new saveToAlbum before
 * the previous one finishes replaces them. Each callback is set to null after it runs, so it fires
 * at most once.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.imageuploader.utils.EncryptUtils;
import com.tuya.multiimagepicker.R;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TYRCTDownloadImageManager extends ReactContextBaseJavaModule implements PermissionListener {

    private String encryptFilePath, encryptKey;
    private Callback success;
    private Callback error;
    /**
     * Request code that ties onRequestPermissionsResult back to this module's own request.
     */
    private static final int REQUEST_WRITE_STORAGE = 17001;

    public TYRCTDownloadImageManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTEncryptImageDownloadManager";
    }

    @ReactMethod
    public void saveToAlbum(String encryptFilePath, String encryptKey, Callback successCallback, Callback errorCallback) {
        // An empty path or key returns without calling either callback.
        if (TextUtils.isEmpty(encryptFilePath) || TextUtils.isEmpty(encryptKey)) {
            return;
        }

        this.encryptFilePath = encryptFilePath;
        this.encryptKey = encryptKey;
        this.success = successCallback;
        this.error = errorCallback;
        requestPermission(getCurrentActivity());
    }

    private void requestPermission(Activity currentActivity) {
        // Without a current activity nothing happens and no callback runs.
        if (currentActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (currentActivity instanceof PermissionAwareActivity) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ((PermissionAwareActivity) currentActivity).requestPermissions(permissions, REQUEST_WRITE_STORAGE, this);
            } else {
                // Thrown when the host activity cannot route permission results back to this
                // listener.
                throw new UnsupportedOperationException(currentActivity.getClass().getSimpleName()
                        + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
        } else {
            downloadImage();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read because a single permission is requested.
        if (requestCode == REQUEST_WRITE_STORAGE && permissions != null && grantResults != null && grantResults.length > 0) {
            int permission = grantResults[0];

            if (permission == PackageManager.PERMISSION_GRANTED) {
                downloadImage();
            } else {
                // On denial a dialog points the user to settings, and the error callback is called.
                showPermissionDialog();
                if (error != null) {
                    error.invoke("");
                    error = null;
                }
            }
        }

        return true;
    }

    private void downloadImage() {
        // The stored path is used directly as the download URL.
        Request request = new Request.Builder().url(encryptFilePath).build();

        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (error != null) {
                    error.invoke("");
                    error = null;
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    // A non-success reply closes the body and takes the failure path, so
                    // JavaScript gets the error callback with an empty string.
                    onFailure(call, null);
                    return;
                }
                // Each save gets a fresh random name, e.g. Pictures/Tuya/image-<uuid>.jpg, so
                // earlier saves are not overwritten.
                final File decryptFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Tuya", File.separator + "image-" + UUID.randomUUID().toString() + ".jpg");
                // Decrypts the streamed body with the stored key into that file; a null result is
                // treated as a failure.
                File file = EncryptUtils.decryptFile(encryptKey, response.body().byteStream(), decryptFile);
                if (file == null) {
                    onFailure(call, null);
                    return;
                }
                notifyScanMedia(file);
                WritableMap writableMap = Arguments.createMap();
                // On success JavaScript receives { success: true }.
                writableMap.putBoolean("success", true);

                if (success != null) {
                    success.invoke(writableMap);
                    success = null;
                }
            }
        });
    }

    private void showPermissionDialog() {
        // The storage-permission message is filled in with the launcher app's name.
        String content = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.pps_open_storage), MicroContext.getLauncherApplicationAgent().getAppName());
        DialogUtil.simpleSmartDialog(getCurrentActivity(), content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the confirm button of the smart dialog
                if (which == 1) {
                    // Opens this app's system settings page so the user can grant storage access
                    // there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri data = Uri.fromParts("package", getReactApplicationContext().getPackageName(), null);
                    intent.setData(data);
                    Activity topActivity = getCurrentActivity();
                    if (null == topActivity) {
                        return;
                    }
                    topActivity.startActivity(intent);
                }
            }
        });
    }

    private void notifyScanMedia(File mediaFile) {
        if (mediaFile == null) return;
        // On KitKat and later the file is announced with a scan broadcast and its folder is also
        // passed to MediaScannerConnection; older versions get a media-mounted broadcast for the
        // folder, so the gallery can pick up the new image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Uri contentUri = Uri.fromFile(mediaFile);
            getReactApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            MediaScannerConnection.scanFile(getReactApplicationContext(), new String[]{mediaFile.getParent()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } else {
            String relationDir = mediaFile.getParent();
            File file = new File(relationDir);
            getReactApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }
}
