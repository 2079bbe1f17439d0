package com.tuya.smart.jsbridge.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * Carries one pick-and-upload round of an ImagePicker through the page's host: the storage
 * permission's answer opens the chooser (or fails the round), the chosen image goes to the upload,
 * and the host's end releases the picker. It leaves the page's listeners once its image came back.
 */
public class ImageUploadCallBack implements ActivityEventListener, LifecycleEventListener, PermissionListener {

    private final ImagePicker mImagePicker;
    private final HybridContext mContext;

    public ImageUploadCallBack(ImagePicker imagePicker, HybridContext context) {
        mImagePicker = imagePicker;
        mContext = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImagePicker.REQUEST_IMAGE_CODE || requestCode == ImagePicker.REQUEST_IMAGE_CROP_CODE) {
            mContext.removeActivityEventListeners(this);
            mImagePicker.uploadImage(data, resultCode);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != ImagePicker.REQUEST_PERMISSION_CODE) {
            return false;
        }
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mImagePicker.selectSingleImage();
        } else {
            mContext.removeActivityEventListeners(this);
            mImagePicker.uploadFailCallBack(ImagePicker.PERMISSION_DENY, "permission denied");
        }
        return true;
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostStop() {
    }

    @Override
    public void onHostDestroy() {
        mContext.removeActivityEventListeners(this);
        mContext.removeLifecycleEventListener(this);
        mImagePicker.onDestroy();
    }
}
