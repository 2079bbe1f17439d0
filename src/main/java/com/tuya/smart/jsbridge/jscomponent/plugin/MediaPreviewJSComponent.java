/*
 * Opens media previews for page requests. media passes one url and a preview type to
 * MediaPreviewUtil; images builds a Bundle holding a JSON list of urls and a selected index and
 * opens the "video_or_pic" route through UrlRouter on the UI thread. Both return a ResponseData
 * synchronously, before the preview screen appears.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ImageData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.MediaPreviewUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPreviewJSComponent extends JSComponent {
    public MediaPreviewJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }


    @JavascriptInterface
    public ResponseData media(Object data) {
        // Expects an org.json JSONObject; a missing "url" or "type" throws JSONException and
        // yields RESPONSE_ARGS_INVALID.
        JSONObject params = (JSONObject) data;
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        try {
            String url = params.getString("url");
            String type = params.getString("type");
            // Type "image" gives "1", "video" gives "2", and any other type falls back to "1".
            String previewType = "1";
            if ("image".equals(type)) {
                previewType = "1";
            } else if ("video".equals(type)) {
                previewType = "2";
            }
            MediaPreviewUtil.previewMedia(mContext, url, previewType);
        } catch (JSONException e) {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData images(Object data) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        try {
            // Parsed by fastjson from the argument's string form; a null argument or malformed
            // JSON throws and is reported as RESPONSE_ARGS_INVALID by the catch below.
            ImageData imageData = com.alibaba.fastjson.JSONObject.parseObject(data.toString(), ImageData.class);
            // With an empty list or an index past its end, for example 3 urls and initialIndex 3,
            // nothing opens and the success response is still returned.
            if (imageData.images != null && imageData.images.size() > 0 && imageData.initialIndex < imageData.images.size()) {
                final Bundle extras = new Bundle();
                Map<String, Object> params = new HashMap<>();
                params.put("urls", imageData.images);
                params.put("selectIndex", imageData.initialIndex);
                extras.putString("message_media_url", JSON.toJSONString(params));
                // This route gets type "3" along with the url list, while media sends "1" or "2"
                // through MediaPreviewUtil.
                extras.putString("message_media_type", "3");
                if (mContext != null) {
                    // Navigation runs on the UI thread; extras is final so the Runnable can
                    // capture it.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "video_or_pic", extras));
                        }
                    });
                } else {
                    responseData = new ErrorResponseData();
                    ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
                }
            }
        } catch (Exception e) {
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @Override
    public String getName() {
        return "plugin.preview";
    }

}
