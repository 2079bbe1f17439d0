/*
 * Script-callable album and image-preview calls, each passing a fixed message code and the
 * script's argument to the inherited result method. openAlbum hands its completion handler to the
 * callback so the reply can come later, while previewImage completes at once.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class AlbumApi extends BaseApi{
    public static final int WHAT_MSG_OPEN_ALBUM = 31;
    public static final int WHAT_MSG_PREVIEW_IMG = 32;
    private ImageApiCallBack imageApiCallBack;

    public AlbumApi(SafeHandler handler, ImageApiCallBack imageApiCallBack) {
        super(handler);
        this.imageApiCallBack = imageApiCallBack;
    }

    @JavascriptInterface
    public void openAlbum(Object object, final CompletionHandler<String> handler) {
        // With no callback, nothing here completes the openAlbum handler.
        if(null != imageApiCallBack){
            imageApiCallBack.sendHandler(handler);
        }
        result(WHAT_MSG_OPEN_ALBUM, object);
    }

    @JavascriptInterface
    public void previewImage(Object object, CompletionHandler<String> handler){
        result(WHAT_MSG_PREVIEW_IMG, object);
        handler.complete();
    }


    public interface ImageApiCallBack{
        void sendHandler(CompletionHandler<String> handler);
    }
}
