package com.tuya.smart.upgrade;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * Asks the cloud for the app release it offers. Synchronous: the update check runs it in place.
 */
public class UpdateBusiness extends Business {
    private static final String CHECK_VERSION_UPGRADE = "tuya.m.app.version.upgrade.get";

    public BusinessResult<UpdateBean> checkVersionUpgrade() {
        ApiParams apiParams = new ApiParams(CHECK_VERSION_UPGRADE, "1.0");
        apiParams.setSessionRequire(false);
        return syncRequest(apiParams, UpdateBean.class);
    }
}
