/*
 * The entry point for picking and uploading an image for a web page. It switches to the UI thread
 * and chooses the crop or plain request code. It then builds an ImagePicker and registers an
 * ImageUploadCallBack as both activity-event and lifecycle listener. It either asks for
 * READ_EXTERNAL_STORAGE or opens the chooser at once. A null context is answered immediately with
 * a container-invalid error.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import wendu.dsbridge.CompletionHandler;

public class ImagePickerUtil {

    public static final void pickImage(final String bizCode, final boolean needCrop, final boolean needStringify, final HybridContext context, final int userCancelCode, final CompletionHandler<Object> handle) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImagePicker imagePicker;
                    int requestCode;
                    // With cropping the request code is REQUEST_IMAGE_CROP_CODE (3), otherwise
                    // REQUEST_IMAGE_CODE (4). The picker later passes this code to
                    // startActivityForResult.
                    if (needCrop) {
                        requestCode = ImagePicker.REQUEST_IMAGE_CROP_CODE;
                    } else {
                        requestCode = ImagePicker.REQUEST_IMAGE_CODE;
                    }
                    imagePicker = new ImagePicker(context, requestCode, bizCode, needCrop,needStringify, userCancelCode, handle);
                    ImageUploadCallBack imageUploadCallBack = new ImageUploadCallBack(imagePicker, context);
                    // The callback is registered before any permission request or chooser starts,
                    // so results that arrive through these listeners have somewhere to go.
                    context.addActivityEventListeners(imageUploadCallBack);
                    context.addLifecycleEventListener(imageUploadCallBack);
                    // checkSelfPermission and runtime permissions exist only from API 23. Earlier
                    // versions and contexts without a permission interceptor go straight to the
                    // chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (context.getPermissionAwareInterceptor() != null) {
                            if (context.getCurrentActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                // The grant result comes back through imageUploadCallBack under
                                // REQUEST_PERMISSION_CODE, not through this method.
                                context.getPermissionAwareInterceptor().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ImagePicker.REQUEST_PERMISSION_CODE, imageUploadCallBack);
                            } else {
                                imagePicker.selectSingleImage();
                            }
                        } else {
                            imagePicker.selectSingleImage();
                        }
                    } else {
                        imagePicker.selectSingleImage();
                    }
                }
            });
        } else {
            // Without a context there is no picker, so the handler is completed here directly.
            // This requires handle to be non-null.
            ErrorResponseData data = new ErrorResponseData();
            data.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if(needStringify){
                handle.complete(String.format("JSON.stringify(%s)",JSON.toJSONString(data)));
            }else {
                handle.complete(JSON.toJSONString(data));
            }

        }
    }

}
