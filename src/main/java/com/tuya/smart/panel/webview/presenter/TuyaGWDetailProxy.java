package com.tuya.smart.panel.webview.presenter;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.GWDetailMenuBean;

import java.util.ArrayList;

/**
 * The web panel's "TYSmart" plugin: the device's record and its commands, and the page's requests
 * for the title, the toolbar buttons, full screen and the bar colour, handed to the presenter. A
 * taste device's commands go nowhere.
 */
public class TuyaGWDetailProxy {

    private static final String TAG = "TuyaGWDetailProxy";
    private final SmartDevicePresenter mPresenter;
    private final String mDevId;
    private final ITuyaDevice mDevice;
    private final boolean mIsTasteDevice;

    public TuyaGWDetailProxy(WebView webView, SmartDevicePresenter presenter, String gwId, String devId, ITuyaDevice device, boolean isTasteDevice) {
        mPresenter = presenter;
        mDevId = devId;
        mDevice = device;
        mIsTasteDevice = isTasteDevice;
    }

    /** The device as JSON: id, name, product, online state and data points. */
    @JavascriptInterface
    public String getDevInfo() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        JSONObject info = new JSONObject();
        info.put("devId", mDevId);
        if (bean != null) {
            info.put("name", bean.getName());
            info.put("productId", bean.getProductId());
            info.put("isOnline", bean.getIsOnline());
            info.put("dps", bean.getDps());
        }
        return info.toJSONString();
    }

    /** Sends data points (a JSON object) to the device; the device answers through its dp events. */
    @JavascriptInterface
    public void publishDps(String dps) {
        if (mIsTasteDevice) {
            return;
        }
        mDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "publishDps " + code + " " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @JavascriptInterface
    public void setTitle(String title) {
        mPresenter.setTitle(title);
    }

    @JavascriptInterface
    public void setLeftButton(String labelName, boolean isHidden, String action) {
        mPresenter.setLeftButton(labelName, isHidden, action);
    }

    /** The toolbar's menu: a JSON array of {id, order, name, url}. */
    @JavascriptInterface
    public void setRightButton(String menuList) {
        mPresenter.setRightButton(new ArrayList<>(JSON.parseArray(menuList, GWDetailMenuBean.class)));
    }

    @JavascriptInterface
    public void setFullScreen(boolean isFullScreen) {
        mPresenter.setFullScreen(isFullScreen);
    }

    /** The bar colour as a JSON array [red, green, blue]. */
    @JavascriptInterface
    public void colorChange(String rgb) {
        final Integer[] color = JSON.parseArray(rgb, Integer.class).toArray(new Integer[0]);
        mPresenter.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.colorChange(color);
            }
        });
    }

    @JavascriptInterface
    public boolean isShare() {
        return mPresenter.isShare();
    }
}
