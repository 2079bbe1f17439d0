/*
 * Lets a page pick one image: single reads bizCode and needCrop from the JSON argument and hands
 * them, the context, a cancel code and the page's callback to ImagePickerUtil, which answers the
 * page through that handler.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.ImagePickerUtil;

import wendu.dsbridge.CompletionHandler;

public class ImagePickerJSComponent extends JSComponent {

    /**
     * Code handed to ImagePickerUtil together with the page's handler.
     */
    private static final int USER_CANCEL_CODE = 2003;


    public ImagePickerJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public void single(Object parameter, CompletionHandler<Object> handler) {
        // A null argument returns without calling the picker or the handler.
        if (parameter != null) {
            String bizCode = JSONObject.parseObject(parameter.toString()).getString("bizCode");
            // fastjson's getBoolean gives a boxed Boolean, which is null when "needCrop" is absent
            // from the argument.
            Boolean needCrop = JSONObject.parseObject(parameter.toString()).getBoolean("needCrop");
            ImagePickerUtil.pickImage(bizCode, needCrop, false, mContext, USER_CANCEL_CODE, handler);
        }
    }

    @Override
    public String getName() {
        return "plugin.imagePicker";
    }

}
