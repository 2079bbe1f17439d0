package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;

import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * A panel whose downloaded bundle holds all of its JS; with the "tyrct_is_rn_debug" preference
 * the JS comes from the development server.
 */
public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {

    private final Activity mActivity;

    public IntegratedBundlePanelDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    /** The folder of this panel's UI, by the UI id and version the host was opened with. */
    protected String getUIPath() {
        return TYRCTFileUtil.getRNUIPath(PanelActivityParameterUtil.getUIID(mActivity),
                PanelActivityParameterUtil.getUIVersion(mActivity), TuyaSdk.getAppRnVersion());
    }

    @Override
    protected String getBundleFile() {
        return new File(getUIPath(), "main.jsbundle").getPath();
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return PreferencesUtil.getBoolean("tyrct_is_rn_debug", false);
    }
}
