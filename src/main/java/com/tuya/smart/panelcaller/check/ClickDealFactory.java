package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Builds the steps that open a panel: a device whose UI is a web page gets the web page's check,
 * which opens it; any other gets the React Native check, then the opening of the panel host.
 */
public class ClickDealFactory {

    public static BaseClickDeal<DeviceBean> generateDeviceDeal(Activity activity, DeviceBean bean, Bundle bundle, Bundle extroBundle) {
        if (bean.getProductBean() != null && bean.getProductBean().getUiInfo() != null
                && TextUtils.equals("H5", bean.getProductBean().getUiInfo().getType())) {
            return new UITypeH5Check(activity);
        }
        BaseClickDeal<DeviceBean> deal = new RNDownloadCheck(activity);
        deal.setNext(new PanelOpenDeal(activity, -1, bundle, extroBundle));
        return deal;
    }

    /**
     * A group's panel is its first device's panel, opened with the group's id.
     */
    public static BaseClickDeal<GroupBean> generateGroupClickDeal(final Activity activity, final GroupBean bean, boolean isAdmin, final Bundle bundle, final Bundle extroBundle) {
        return new BaseClickDeal<GroupBean>() {
            private BaseClickDeal<DeviceBean> mDeviceDeal;

            @Override
            int onDeal(GroupBean data) {
                List<DeviceBean> devices = data.getDeviceBeans();
                if (devices == null || devices.isEmpty()) {
                    return 4;
                }
                mDeviceDeal = new RNDownloadCheck(activity, data.getId());
                mDeviceDeal.setNext(new PanelOpenDeal(activity, data.getId(), bundle, extroBundle));
                return mDeviceDeal.deal(devices.get(0));
            }

            @Override
            void onCancel() {
                if (mDeviceDeal != null) {
                    mDeviceDeal.cancel();
                }
            }
        };
    }

    /**
     * The last step: opens the React Native panel host.
     */
    static class PanelOpenDeal extends BaseClickDeal<DeviceBean> {
        private final Activity mActivity;
        private final long mGroupId;
        private final Bundle mBundle;
        private final Bundle mExtroBundle;

        PanelOpenDeal(Activity activity, long groupId, Bundle bundle, Bundle extroBundle) {
            mActivity = activity;
            mGroupId = groupId;
            mBundle = bundle;
            mExtroBundle = extroBundle;
        }

        @Override
        int onDeal(DeviceBean data) {
            PanelCallerUtils.gotoPanel(mActivity, data, mGroupId, mBundle, mExtroBundle);
            return 1;
        }

        @Override
        void onCancel() {
        }
    }
}
