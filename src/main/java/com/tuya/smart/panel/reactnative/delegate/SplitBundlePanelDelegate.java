package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;

import java.io.File;

/** A split panel: its bundle holds only the panel's own part ("split/main.jsbundle"). */
public class SplitBundlePanelDelegate extends IntegratedBundlePanelDelegate {

    public SplitBundlePanelDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    @Override
    protected String getBundleFile() {
        return new File(getUIPath(), "split/main.jsbundle").getPath();
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }
}
