/*
 * Exposes image picking and preview to page JavaScript under the name "Image". Each call reads its
 * arguments from data, which must be non-null JSON text. Picking hands the completion handler to
 * the picker helper, while preview completes at once.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.MediaPreviewUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.ImagePickerUtil;

import wendu.dsbridge.CompletionHandler;

public class ImageJSComponent extends JSComponent {
    public ImageJSComponent(HybridContext context) {
        super(context);

    }
    private static final int USER_CANCEL=2001;
    @JavascriptInterface
    public void openAlbum(Object data, CompletionHandler<Object> completionHandler) {
        JSONObject parseData = JSONObject.parseObject(data.toString());
        String bizCode = parseData.getString("bizCode");
        // The completion handler goes to the picker helper, which answers the page; the
        // user-cancel error code is passed along with it.
        ImagePickerUtil.pickImage(bizCode, true,true,mContext, ErrorResponseData.REQUEST_SERVER_USER_CANCEL,completionHandler);

    }

    @Override
    public String getName() {
        return "Image";
    }

    @JavascriptInterface
    public void previewImage(Object data, CompletionHandler<String> completionHandler) {
        JSONObject parseData = JSONObject.parseObject(data.toString());
        String cloudUrl = parseData.getString("cloudUrl");

        MediaPreviewUtil.previewMedia(mContext, cloudUrl, String.valueOf(1));
        // Completes straight after the preview is started, without waiting for the user to close
        // it.
        completionHandler.complete();
    }
}
