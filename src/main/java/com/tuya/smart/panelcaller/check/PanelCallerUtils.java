package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * What the panel checks call: the panel's download, its translations, and the routes that open a
 * React Native panel ("panel_rn") or a web panel ("panel_h5") with the device's extras.
 */
public class PanelCallerUtils {

    private static final String API_UI_PACKAGE = "m.panel.ui.package.get";

    /**
     * Opens the React Native panel host for the device (and group, or -1). The caller's bundle
     * joins the extras; its extra bundle is handed on as "panel_transmission".
     */
    public static void gotoPanel(Activity activity, DeviceBean deviceBean, long groupId, Bundle bundle, Bundle extroBundle) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_rn", getPanelExtras(deviceBean, groupId, bundle, extroBundle)));
    }

    static Bundle getPanelExtras(DeviceBean deviceBean, long groupId, Bundle bundle, Bundle extroBundle) {
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        extras.putString("devId", deviceBean.getDevId());
        extras.putLong("extra_group_id", groupId);
        UiInfo uiInfo = deviceBean.getProductBean() == null ? null : deviceBean.getProductBean().getUiInfo();
        if (uiInfo != null) {
            String[] ui = uiInfo.getUi().split("_");
            extras.putString("uiid", ui[0]);
            extras.putString("uiVersion", ui[1]);
            extras.putString("uiPath", uiInfo.getPhase());
            extras.putBoolean("is_split", PreferencesGlobalUtil.getBoolean(ui[0] + uiInfo.getPhase() + "split"));
        }
        extras.putString("ble_address", deviceBean.getUuid());
        extras.putBoolean("share", deviceBean.getIsShare());
        if (extroBundle != null) {
            extras.putBundle("panel_transmission", extroBundle);
        }
        return extras;
    }

    /**
     * Opens the device's web panel from its downloaded page.
     */
    public static void gotoH5Activity(Activity activity, DeviceBean deviceBean, long groupId) {
        String ui = deviceBean.getUi();
        Bundle extras = new Bundle();
        extras.putString("Uri", "file://" + WebViewUtils.getH5UIPath(ui) + "/index.html");
        extras.putString("Title", deviceBean.getName());
        extras.putString("devId", deviceBean.getDevId());
        extras.putString("productId", deviceBean.getProductId());
        extras.putString("version", ui.split("_")[1]);
        extras.putBoolean("share", deviceBean.getIsShare());
        extras.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_h5", extras));
    }

    /**
     * Downloads the device's panel package into the React Native or web panel folder, posting its
     * progress (status 2), its end (1) or its failure (3) as panel download events.
     */
    public static void updateUi(final DeviceBean deviceBean, final long groupId, final String uiId, final String uiVersion) {
        ApiParams params = new ApiParams(API_UI_PACKAGE, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", deviceBean.getDevId());
        params.putPostData("ui", uiId + "_" + uiVersion);
        postDownload(deviceBean, groupId, 2, 0, null);
        new Business().asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                File folder = "H5".equals(result.getString("type"))
                        ? new File(WebViewUtils.getH5UIPath(uiId + "_" + uiVersion))
                        : new File(TYRCTFileUtil.getRNUIPath(uiId, uiVersion, deviceBean.getAppRnVersion()));
                try {
                    JSONObject files = result.getJSONObject("files");
                    int written = 0;
                    for (Map.Entry<String, Object> file : files.entrySet()) {
                        write(new File(folder, file.getKey()), String.valueOf(file.getValue()));
                        written++;
                        postDownload(deviceBean, groupId, 2, written * 99 / files.size(), null);
                    }
                    postDownload(deviceBean, groupId, 1, 100, null);
                } catch (IOException e) {
                    postDownload(deviceBean, groupId, 3, 0, e.getMessage());
                }
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                postDownload(deviceBean, groupId, 3, 0, response.getErrorMsg());
            }
        });
    }

    private static void postDownload(DeviceBean deviceBean, long groupId, int status, int progress, String error) {
        PanelDownloadEventModel.DownloaderBean downloader = new PanelDownloadEventModel.DownloaderBean(
                deviceBean.getDevId(), groupId, groupId == -1 ? 1 : 2, 1);
        TuyaSdk.getEventBus().post(new PanelDownloadEventModel(downloader, status, progress, error));
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The product's translations are due when it has some and their file of that time is missing.
     */
    public static boolean needUpdateI18n(DeviceBean deviceBean) {
        return deviceBean.getI18nTime() > 0
                && !new File(TYRCTFileUtil.getI18nFileName(deviceBean.getProductId(), deviceBean.getI18nTime())).exists();
    }

    /**
     * Fetches the product's translations behind the full-page loading view, which the caller's
     * listener hides.
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long i18nTime) {
        ProgressUtils.showLoadingViewFullPage(activity);
        I18nUpdateModel model = new I18nUpdateModel(activity);
        model.update(productId, i18nTime);
        return model;
    }
}
