package com.tuya.smart.rpc.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud for a signed storage URL to upload one file to.
 */
public class UploadBusiness extends Business {
    private static final String STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    public void getStorageUploadSign(String bizBucket, String fileName, String method, String contentType,
                                     ResultListener<StorageSign> listener) {
        ApiParams params = new ApiParams(STORAGE_UPLOAD_SIGN, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizBucket", bizBucket);
        params.putPostData("fileName", fileName);
        params.putPostData("method", method);
        params.putPostData("contentType", contentType);
        asyncRequest(params, StorageSign.class, listener);
    }
}
