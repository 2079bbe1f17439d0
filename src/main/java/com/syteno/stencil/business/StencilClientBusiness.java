package com.syteno.stencil.business;

import com.syteno.stencil.bean.CssTtfBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The stencil's client calls: the version of the app's icon font and its file record (name map,
 * download URL, MD5 and file name), by the font's name.
 */
public class StencilClientBusiness extends Business {

    private static final String API_TTF_VERSION = "tuya.m.app.iconfont.version.get";
    private static final String API_CSS_TTF = "tuya.m.app.iconfont.get";

    public void requestTtfVersion(ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_TTF_VERSION, "1.0");
        asyncRequest(apiParams, String.class, listener);
    }

    public void requestCssTtf(String name, ResultListener<CssTtfBean> listener) {
        ApiParams apiParams = new ApiParams(API_CSS_TTF, "1.0");
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, CssTtfBean.class, listener);
    }
}
