/*
 * Opens an H5 (web) panel for a tapped device, downloading its files first when they are missing.
 * If the files exist, it starts the H5 activity and returns 1. Otherwise it returns 0 while
 * PanelLoadManager downloads. After the download finishes, loadOverDeal re-runs deal, which now
 * finds the files and opens the panel.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

public class UITypeH5Check extends BaseClickDeal<DeviceBean> {

    private PanelLoadManager mPanelLoadManager;
    private long mGroupId = -1;
    private Activity mActivity;
    private DeviceBean mClickBeanCache;

    public UITypeH5Check(Activity activity) {
        this.mActivity = activity;
        init(activity);
    }

    public UITypeH5Check(Activity activity, long groupId) {
        this(activity);
        this.mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String devId, Long groupId, int type) {
                // Only the device id is compared; the event's group id and type are ignored.
                return (mClickBeanCache.getDevId().equals(devId)) ? true : false;
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
                // Unlike RNDownloadCheck, this forwards the groupId argument it was given.
                PanelCallerUtils.updateUi(deviceBean, groupId, uiId, uiVersion);
            }
        }, activity);
    }

    @Override
    int onDeal(DeviceBean data) {
        mClickBeanCache = data;
        String ui = data.getUi();
        // Expects "<id>_<version>" just like the RN check; a ui with no underscore throws at index
        // 1.
        String[] uiArray = ui.split("_");
        String uiId = uiArray[0];
        String uiVersion = uiArray[1];
        // Runs TYRCTFileUtil.checkTheUi on the raw ui string before the existence test.
        TYRCTFileUtil.checkTheUi(ui,false);
        boolean isExist = WebViewUtils.isH5UIExists(ui);
        if (isExist) {
            PanelCallerUtils.gotoH5Activity(mActivity, mClickBeanCache, mGroupId);
            return 1;
        } else {
            // Returns 0; the later re-deal at 169 takes the branch at 189 and returns 1.
            mPanelLoadManager.startDownload(data, mGroupId, uiId, uiVersion);
            return 0;
        }
    }

    @Override
    void onCancel() {
        mPanelLoadManager.onCancel();
    }
}
