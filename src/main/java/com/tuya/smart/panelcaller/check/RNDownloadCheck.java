/*
 * Decides what happens when a device is tapped for an RN (React Native) panel, returning an int
 * code to BaseClickDeal. It checks whether the panel files and translations are present, and
 * returns 2 when they are. If the files are missing, it starts a download through PanelLoadManager
 * and returns 0. If a translation update is needed, it starts that update and returns 0. Once the
 * download or update finishes, the callbacks run deal again with the cached bean. By then the
 * files or translations are present, so the second pass can return 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {

    private static final String UI_TYPE_NATIVE = "NA";
    private long mGroupId = -1;
    private Activity mActivity;
    private PanelLoadManager mPanelLoadManager;
    private DeviceBean mClickBeanCache;
    private I18nUpdateModel mI18nUpdateModel;

    public RNDownloadCheck(Activity activity) {
        this.mActivity = activity;
        init(activity);
    }

    public RNDownloadCheck(Activity activity, long groupId) {
        this(activity);
        this.mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String devId, Long groupId, int type) {
                // Filters download events so only the one for the tapped device, or for this
                // check's group, drives the progress dialog.
                return panelDownloadPreDeal(devId, groupId, type) ? true : false;
            }

            @Override
            public void loadOverDeal() {
                // Called after the progress animation finishes; re-running deal repeats the check,
                // which now finds the files on disk.
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
                // Passes the field mGroupId rather than the groupId argument; the call at 82
                // supplies the same value.
                PanelCallerUtils.updateUi(deviceBean, mGroupId, uiId, uiVersion);
            }
        }, activity);
    }

    @Override
    int onDeal(DeviceBean data) {
        // Cached because the callbacks at 47 and 92 re-deal with it and panelDownloadPreDeal
        // compares device ids against it.
        mClickBeanCache = data;
        ProductBean productBean = data.getProductBean();
        UiInfo uiInfo = null;
        if (null != productBean) {
            uiInfo = productBean.getUiInfo();
        }
        // A bean with no product or no UI info ends the check with code 4.
        if (uiInfo == null) {
            return 4;
        }
        //RN面板
        if (TextUtils.equals("RN", uiInfo.getType())) {
            if (!data.getRnFind()) {
                // When the RN runtime is not found, this asks TYRCTUpdateUtil to check for it and
                // stops with code 4.
                TYRCTUpdateUtil.getInstance(mActivity).check();
                return 4;
            }
            // The ui string must hold "<id>_<version>", for example "abc_1.2" gives uiId "abc" and
            // uiVersion "1.2". Without an underscore, index 1 throws
            // ArrayIndexOutOfBoundsException.
            String[] uiArray = productBean.getUiInfo().getUi().split("_");
            String uiId = uiArray[0];
            String uiVersion = uiArray[1];
            String appRnVersion = data.getAppRnVersion();
            TYRCTFileUtil.checkRNsUI(uiId);
            // The preference key is uiId, then phase, then "split". PanelLoadManager reads the
            // same key to log isBizPack.
            boolean isSplit = PreferencesGlobalUtil.getBoolean(uiId + uiInfo.getPhase() + "split");
            boolean isExist = isSplit ? TYRCTFileUtil.isRNSplitUIExists(uiId, uiVersion, appRnVersion) : TYRCTFileUtil.isRNUIExists(uiId, uiVersion, appRnVersion);
            if (!isExist) {
                // Returns 0 and waits; the finish callback at 47 re-enters deal once the files
                // exist.
                mPanelLoadManager.startDownload(data, mGroupId, uiId, uiVersion);
                return 0;
            } else {
                //多语言处理开始
                if (PanelCallerUtils.needUpdateI18n(data)) {
                    // On success the listener hides the page loader and re-deals. On failure it
                    // only hides the loader and shows the message, so the panel is not opened.
                    mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, data.getProductId(), data.getI18nTime());
                    mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                        @Override
                        public void onSuccess() {
                            ProgressUtils.hideLoadingViewFullPage();
                            deal(mClickBeanCache);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.showToast(MicroContext.getApplication(), message);
                        }
                    });
                    return 0;
                } else {
                    return 2;
                }
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE, productBean.getUiInfo().getType())) {
            // 原生面板
            ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    void onCancel() {
        //多语言处理
        if (null != mI18nUpdateModel) {
            // Stops a pending translation update so its listener cannot re-deal after cancel.
            mI18nUpdateModel.onDestroy();
        }
        mPanelLoadManager.onCancel();
    }

    /**
     * Type 1 compares device ids, any other type compares group ids. For example, a check built
     * with groupId 5 accepts a group event whose groupId is 5.
     */
    private boolean panelDownloadPreDeal(String devId, Long groupId, int type) {
        // type 1: single device panel, otherwise group panel
        if (1 == type) {
            return devId.equals(mClickBeanCache.getDevId()) ? true : false;
        } else {
            return groupId.equals(mGroupId) ? true : false;
        }
    }
}
