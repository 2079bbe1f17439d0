/*
 * Exposes a native multi-image picker to React Native JavaScript. launchImageLibrary stores the
 * callback and the selection limit, then asks for read-storage permission. The permission result
 * either opens the gallery picker page with that limit or shows a settings dialog.
 * onActivityResult turns the picked file paths into a list of name/path maps for the stored
 * callback. The callback and the limit live in fields shared across these steps, so a second
 * launch made before the first finishes replaces them.
 */
package com.tuya.multiimagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;

import java.io.File;
import java.util.ArrayList;

public class TYRCTMultiImagePickerManager extends ReactContextBaseJavaModule implements PermissionListener, ActivityEventListener {
    /**
     * Request codes that match the permission result and the picker result back to this module.
     */
    private static final int REQUEST_READ_STORAGE = 15001;
    private static final int REQUEST_SELECT_MULTI_IMAGE = 16001;
    /**
     * Stored by launchImageLibrary and invoked later from the permission result or the activity
     * result.
     */
    private Callback mCallback;
    /**
     * Maximum number of images the picker lets the user select, set per launch with a default of
     * 9.
     */
    private int selectMaxSize;


    public TYRCTMultiImagePickerManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here routes the host activity's onActivityResult calls to this module.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request made by requestPermission is handled; grantResults[0] is
        // checked because that request asks for exactly one permission.
        if (requestCode == REQUEST_READ_STORAGE && permissions != null && grantResults != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    // The picker page is opened by route name with REQUEST_SELECT_MULTI_IMAGE, so
                    // its result comes back through onActivityResult.
                    UrlBuilder urlBuilder = new UrlBuilder(activity, "gallerypicker");
                    // The picker's limit, under the extra that it reads.
                    Bundle bundle = new Bundle();
                    bundle.putInt("max_picker", selectMaxSize);
                    urlBuilder.putExtras(bundle);
                    urlBuilder.setRequestCode(REQUEST_SELECT_MULTI_IMAGE);
                    UrlRouter.execute(urlBuilder);
                }
            } else {
                // On denial, a dialog points the user to settings, and JavaScript gets an empty
                // string as the failure signal.
                showPermissionDialog();
                if (mCallback != null) {
                    mCallback.invoke("");
                }
            }
        }
        // Returning true tells the React Native activity that this listener has finished and can
        // be dropped.
        return true;
    }

    private void showPermissionDialog() {
        // Builds the explanation by inserting the app's name into a localized template string.
        String description = MicroContext.getApplication().getResources()
                .getString(R.string.ty_set_read_external_permission);
        description = CommonUtil.formatString(description,
                MicroContext.getLauncherApplicationAgent().getAppName());
        DialogUtil.simpleSmartDialog(getCurrentActivity(), description,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 1: positive button of the smart dialog
                        if (which == 1) {
                            // Opens the system app-details screen for this package, where the user
                            // can grant storage access.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getReactApplicationContext().getPackageName(),
                                    null));
                            Activity activity = getCurrentActivity();
                            // The activity may have gone away while the dialog was showing.
                            if (activity == null) {
                                return;
                            }
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Results that arrive with no callback stored are ignored.
        if (mCallback == null) {
            return;
        }
        // The result maps are built inside a task on the shared executor rather than directly in
        // this call.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                WritableMap map = Arguments.createMap();
                // Success needs the picker's request code, RESULT_OK and non-null data; results
                // with other request codes fall through both branches and are ignored.
                if (requestCode == REQUEST_SELECT_MULTI_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns the chosen paths in the "pickImgs" string-list extra.
                    ArrayList<String> paths = data.getStringArrayListExtra("pickImgs");
                    map.putBoolean("success", true);
                    if (paths != null && paths.size() > 0) {
                        WritableArray array = Arguments.createArray();
                        File file;
                        WritableMap pathMap;
                        // Each path becomes a {name, path} map; e.g. "/sdcard/DCIM/a.jpg" gives
                        // the name "a.jpg" and its absolute path.
                        for (int i = 0, size = paths.size(); i < size; i++) {
                            file = new File(paths.get(i));
                            pathMap = Arguments.createMap();
                            pathMap.putString("name", file.getName());
                            pathMap.putString("path", file.getAbsolutePath());
                            array.pushMap(pathMap);
                        }
                        map.putArray("result", array);
                        // JavaScript receives {success: true, result: [...]} on success.
                        mCallback.invoke(map);
                    } else {
                        map.putString("error", "");
                        map.putBoolean("success", false);
                        // An empty selection reaches JavaScript the same way as a denial, as an
                        // empty string.
                        mCallback.invoke("");
                    }
                } else if (requestCode == REQUEST_SELECT_MULTI_IMAGE) {
                    // A cancelled or failed pick reports the same empty string.
                    mCallback.invoke("");
                }
            }
        });
    }

    @ReactMethod
    public void launchImageLibrary(ReadableMap readableMap, Callback callback) {
        // A count of 0 or less falls back to a limit of 9.
        selectMaxSize = readableMap.getInt("imageCount");
        if (selectMaxSize <= 0) {
            selectMaxSize = 9;
        }
        mCallback = callback;
        Activity activity = getCurrentActivity();
        // With no current activity nothing is requested, and the stored callback is not invoked.
        if (activity != null) requestPermission(activity);
    }

    private void requestPermission(Activity activity) {
        // Permission requests go through the React Native activity, so a host activity that is not
        // a PermissionAwareActivity gets an UnsupportedOperationException.
        if (!(activity instanceof PermissionAwareActivity)) {
            throw new UnsupportedOperationException(activity.getClass().getSimpleName() + " must implement " +
                    PermissionAwareActivity.class.getSimpleName());
        }
        ((PermissionAwareActivity) activity).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_READ_STORAGE, this);
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "TYRCTMultiImagePickerManager";
    }
}
