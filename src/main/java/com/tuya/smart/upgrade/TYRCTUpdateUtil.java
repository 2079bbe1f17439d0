package com.tuya.smart.upgrade;

import android.app.Activity;

import com.tuya.smart.utils.ToastUtil;

/**
 * The React Native base's update check, for a panel that the app's base can't run: the base
 * comes only with a newer app, so the user is told to update it.
 */
public class TYRCTUpdateUtil {

    private final Activity mActivity;

    private TYRCTUpdateUtil(Activity activity) {
        mActivity = activity;
    }

    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    public void check() {
        ToastUtil.shortToast(mActivity, R.string.panel_rn_base_update);
    }
}
