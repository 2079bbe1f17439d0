package com.tuya.smart.rpc.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * upload file, get <code>FileUploadData</code>.
 * you may get a uploadData by this:.
 * <blockquote><pre>
 *    //creat UploadFileModel instance
 *    UploadFileModel uploadFileModel = new UploadFileModel(context);
 *
 *
 *   uploadFileModel.upload("tuya", contentFile, fileName, contentType, new Business.ResultListener<FileUploadData>() {
 *         @Override
 *         public void onFailure(BusinessResponse bizResponse, FileUploadData uploadData, String s) {
 *              //upload file failed
 *         }
 *         @Override
 *         public void onSuccess(BusinessResponse bizResponse, FileUploadData uploadData, String s) {
 *           //upload process finished and successfully.use uploadData if upload process successfully
 *         }
 *
 *   });
 * </pre></blockquote>
 * <p>
 * Note:If the ResultListener returned  onSuccess(), you can use the endpoint and cloudKey to access the file uploaded.
 */
public class UploadFileModel extends BaseModel {

    /**
     * WHAT_UPLOAD_SIGN_ERROR and WHAT_UPLOAD_SIGN_SUCCESS:
     * This identifies get the signature information has completed
     */
    public static final int WHAT_UPLOAD_SIGN_ERROR = 1001;
    /**
     * Sign codes report the first step, obtaining the signature. File codes report the PUT itself.
     * A successful upload posts one sign result and then one file result.
     */
    public static final int WHAT_UPLOAD_SIGN_SUCCESS = 1002;

    /**
     * WHAT_UPLOAD_FILE_ERROR and WHAT_UPLOAD_FILE_SUCCESS:
     * This identifies the whole file upload complete
     */
    public static final int WHAT_UPLOAD_FILE_ERROR = 1003;
    public static final int WHAT_UPLOAD_FILE_SUCCESS = 1004;

    private UploadBusiness uploadBusiness;

    public UploadFileModel(Context context, SafeHandler handler) {
        super(context, handler);
        uploadBusiness = new UploadBusiness();
    }

    public UploadFileModel(Context context) {
        super(context);
        uploadBusiness = new UploadBusiness();
    }

    /**
     * Upload file api for IBiz. First return the file signature information, and then jump to the real file upload
     *
     * @param bizBucket The scope of the business, such as: nutritionplan
     * @param file      Local file url
     * @param fileName  Upload file save in the IBiz filename
     * @param fileType  the file type of the uploaded file.you may get a lot of file type from  FileType MIME
     * @param callback:    MVP Handler for the message callback, either a what attribute
     */
    public void upload(String bizBucket, File file, String fileName, String fileType, Business.ResultListener<FileUploadData> callback) {
        // Two-step upload. First request a PUT signature for bucket, name and type, then send the
        // file to the signed URL. Results go to the MVP handler as what codes and also to
        // callback, which may be null.
        uploadBusiness.getStorageUploadSign(bizBucket, fileName, "PUT", fileType, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse response, StorageSign result, String ext) {
                // A sign failure ends the flow here. The listener gets a null result and an empty
                // string, not the server's error code.
                resultError(WHAT_UPLOAD_SIGN_ERROR, response.getErrorCode(), response.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(response, null, "");
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, StorageSign result, String ext) {
                resultSuccess(WHAT_UPLOAD_SIGN_SUCCESS, "");
                // The file step runs only after the signature request succeeds.
                fileUpload(result, file, callback);
            }
        });
    }

    private void fileUpload(StorageSign storageSign, File file, Business.ResultListener<FileUploadData> callback) {
        // A null signature or empty URL is reported as a file error with empty codes. The listener
        // gets a blank BusinessResponse.
        if (storageSign == null || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(WHAT_UPLOAD_FILE_ERROR, "", "");
            if (callback != null) {
                callback.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }
        // The body media type comes from the signed Content-Type header. Every signed header is
        // then copied onto the request as given.
        final MediaType MEDIA_TYPE = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder().url(storageSign.getUrl())
                .put(RequestBody.create(MEDIA_TYPE, file));
        for (Map.Entry<String, String> entry : storageSign.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        // enqueue is asynchronous, so both callbacks below run on an OkHttp worker thread, not on
        // the caller's thread.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message fills both the error code slot and the message slot.
                resultError(WHAT_UPLOAD_FILE_ERROR, e.getMessage(), e.getMessage());
                if (callback != null) {
                    callback.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (!response.isSuccessful()) {
                    resultError(WHAT_UPLOAD_FILE_ERROR, String.valueOf(response.code()), response.message());
                    if (callback != null) {
                        callback.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // endUri and cloudKey are taken from the signature, not from the upload response.
                // The handler and the listener each receive a separate instance.
                resultSuccess(WHAT_UPLOAD_FILE_SUCCESS, new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()));
                if (callback != null) {
                    callback.onSuccess(new BusinessResponse(), new FileUploadData(storageSign.getEndUri(), storageSign.getCloudkey()) , "");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the sign-side business object is destroyed. An upload already enqueued with OkHttp
        // is not cancelled here.
        uploadBusiness.onDestroy();
    }

    /**
     * upload file data model
     */
    public static class FileUploadData {

        // uploaded file end-point
        public String endUri;
        //uploaded file cloudKey
        public String cloudKey;

        /**
         * Plain holder with public, mutable fields.
         */
        public FileUploadData(String endUri, String cloudKey) {
            this.endUri = endUri;
            this.cloudKey = cloudKey;
        }
    }
}
