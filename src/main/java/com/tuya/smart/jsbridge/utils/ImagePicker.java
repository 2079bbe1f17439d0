/*
 * Lets a web page get one image from the user, upload it and receive the result through a bridge
 * CompletionHandler. selectSingleImage shows a one-option chooser and starts either the crop
 * activity or the system picker through the context's launch interceptor. The activity result must
 * then be passed to uploadImage, which decodes a Bitmap. processAndUploadImage writes that Bitmap
 * as JPEG on a worker thread and uploads it with mBizCode. Every outcome is reported as fastjson
 * text: success with a cloudKey, a failure code with a message, or mUserCancelCode. When
 * mNeedStringify is set, that text is wrapped in a JSON.stringify(...) expression. onDestroy
 * releases the upload model.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class ImagePicker {

    public static final int PERMISSION_DENY = 2002;
    private HybridContext mContext;
    private UploadFileModel mUploadFileModel;
    private String mBizCode;
    private boolean mNeedCrop;
    /**
     * This value becomes the error code of the cancel response, so the calling page can tell a
     * cancel apart from a failure.
     */
    private int mUserCancelCode;
    public static final int REQUEST_PERMISSION_CODE = 2;
    public static final int REQUEST_IMAGE_CROP_CODE = 3;
    public static final int REQUEST_IMAGE_CODE = 4;
    public static final int MIN_WIDTH = 512;
    private CompletionHandler<Object> mHandle;
    /**
     * This is the code handed to startActivityForResult. Whoever routes the activity result back
     * to uploadImage can match it against this value.
     */
    private int mRequestCode;

    /**
     * When true, each response is sent as the string JSON.stringify(<json>), for example
     * JSON.stringify({"errorCode":3}), instead of the bare JSON text.
     */
    private boolean mNeedStringify;

    public ImagePicker(HybridContext context, int requestCode, String bizCode, boolean needCrop, boolean needStringify, int userCancelCode, CompletionHandler<Object> handle) {
        mContext = context;
        mUploadFileModel = new UploadFileModel(mContext);
        mBizCode = bizCode;
        mNeedCrop = needCrop;
        mUserCancelCode = userCancelCode;
        mHandle = handle;
        mRequestCode = requestCode;
        mNeedStringify = needStringify;
    }

    public void selectSingleImage() {
        // The chooser has a single entry, and onChoose ignores which, so any choice leads to the
        // same launch.
        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(), mContext.getResources().getString(R.string.discover_choose_pic_source), "",
                new String[]{mContext.getResources().getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int which) {
                        Intent localImageIntent = new Intent();
                        // The crop path asks the crop activity to return the bitmap in the result
                        // extras. uploadImage reads it there under "data".
                        if (mNeedCrop) {
                            localImageIntent.putExtra("return-data", true);
                            localImageIntent.putExtra("outputX", 50);
                            localImageIntent.putExtra("outputY", 50);
                            localImageIntent.setClass(mContext.getCurrentActivity(), CropActivity.class);
                        } else {
                            // Without cropping, the system picker returns a content Uri, which
                            // uploadImage opens through the ContentResolver.
                            localImageIntent.setAction("android.intent.action.PICK");
                            localImageIntent.setType("image/*");
                        }
                        // With no launch interceptor nothing starts, so the handler is completed
                        // with an error.
                        if (mContext.getActivityLaunchInterceptor() != null) {
                            mContext.getActivityLaunchInterceptor().startActivityForResult(localImageIntent, mRequestCode);
                        } else {
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        userCancel();
                    }
                });

    }

    public void uploadImage(Intent data, int resultCode) {
        // A canceled or failed activity result reports a user cancel. The null check matters
        // because userCancel itself does not check mHandle.
        if (Activity.RESULT_OK != resultCode) {
            if (mHandle != null) {
                userCancel();
            }
            return;
        }
        Bitmap bitmapResult;
        try {
            if (mNeedCrop) {
                // If data or its extras is null, the resulting exception is caught below and
                // reported as a load failure.
                bitmapResult = (Bitmap) data.getExtras().get("data");
            } else {
                Uri uri = data.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions without allocating pixels. The
                // stream is consumed by this pass, so a second stream is opened for the real
                // decode.
                options.inJustDecodeBounds = true;
                InputStream boundsStream = mContext.getContentResolver().openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } finally {
                    if (boundsStream != null) {
                        boundsStream.close();
                    }
                }
                int width = options.outWidth;
                int sampleSize = 1;
                // The sample size doubles until the scaled width is at most MIN_WIDTH. For
                // outWidth 2000, the width goes 1000 then 500, giving sampleSize 4. Widths of 512
                // or less keep 1, as does an unreadable bound of -1.
                while (width > MIN_WIDTH) {
                    width /= 2;
                    sampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                InputStream imageStream = mContext.getContentResolver().openInputStream(uri);
                try {
                    bitmapResult = BitmapFactory.decodeStream(imageStream, null, options);
                } finally {
                    if (imageStream != null) {
                        imageStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            return;
        }
        // decodeStream returns null for data it cannot decode. That case gets a toast as well as
        // the failure response.
        if (null != bitmapResult) {
            processAndUploadImage(bitmapResult);

        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        }
    }

    /**
     * This sends only the cancel error code. It requires mHandle to be non-null.
     */
    private void userCancel() {
        ErrorResponseData data = new ErrorResponseData();
        data.setErrorCode(mUserCancelCode);
        if(mNeedStringify){
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
        }else {
            mHandle.complete(JSON.toJSONString(data));
        }

    }

    private void processAndUploadImage(final Bitmap bitmap) {
        // Compressing and writing the file happen inside this runnable. The upload and every
        // handler completion are posted back to the UI thread.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail at the cost of the largest file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                // The name is the user uid, the current millis and a random 0–99 joined as text.
                // For example, uid "ab", time 123 and random 7 give "ab1237.jpg".
                final String picFileName = TuyaHomeSdk.getUserInstance().getUser().getUid()
                        + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                final String picFilePath = StorageUtil.getTuyaDeletableCacheDirectory() + "h5" + File.separator + picFileName;
                // If the bytes cannot be written, no upload starts and the page gets a load
                // failure instead.
                if (FileUtil.byteToFile(bytes, picFilePath)) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading indicator shown here is hidden in both upload callbacks
                            // before the handler completes.
                            ProgressUtil.showLoading(mContext, "");
                            mUploadFileModel.upload(mBizCode, new File(picFilePath), picFileName, "image", new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData o, String error) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL,businessResponse.getErrorMsg());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String error) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            ResponseData data = new ResponseData();
                                            data.setSuccess(true);
                                            Map<String, Object> map = new HashMap<>();
                                            // The page receives only the cloud key of the uploaded
                                            // file, inside data.
                                            map.put("cloudKey", fileUploadData.cloudKey);
                                            data.setData(map);
                                            if(mNeedStringify){
                                                mHandle.complete(String.format("JSON.stringify(%s)",JSON.toJSONString(data)));
                                            }else {
                                                mHandle.complete(JSON.toJSONString(data));
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL,mContext.getString(R.string.image_load_failure));
                        }
                    });
                }

            }
        });

    }

    /**
     * Completing nothing when mHandle is null lets this method be called from any path. The
     * response marks success false and carries both the code and the message.
     */
    public void uploadFailCallBack(int errorCode, String error) {
        if (mHandle != null) {
            ErrorResponseData data = new ErrorResponseData();
            data.setSuccess(false);
            data.setErrorCode(errorCode);
            data.setErrorMsg(error);
            if(mNeedStringify){
                mHandle.complete(String.format("JSON.stringify(%s)",JSON.toJSONString(data)));
            }else {
                mHandle.complete(JSON.toJSONString(data));
            }

        }
    }

    public void onDestroy(){
        if(mUploadFileModel !=null){
            mUploadFileModel.onDestroy();
        }
    }


}
