package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.TYRCTPanelPackage;

import java.util.List;

/**
 * Runs one panel for its host (which calls the lifecycle steps made public here): a React Native host of its own whose packages are the panel's
 * ({@link TYRCTPanelPackage#getPackages}) and whose bundle the subclass names.
 */
public abstract class BasePanelReactDelegate extends ReactActivityDelegate {

    private static final String TAG = "BasePanelReactDelegate";

    private final Activity mActivity;
    private ReactNativeHost mHost;

    public BasePanelReactDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    /** The panel's JS bundle file. */
    protected abstract String getBundleFile();

    /** True to load the bundle from the development server instead. */
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        if (mHost == null) {
            mHost = new ReactNativeHost(mActivity.getApplication()) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return BasePanelReactDelegate.this.getUseDeveloperSupport();
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return TYRCTPanelPackage.getPackages(mActivity);
                }

                @Override
                protected String getJSBundleFile() {
                    return getBundleFile();
                }
            };
        }
        return mHost;
    }

    /**
     * Starts the panel's JS. Without the JS engine's native library (JSC or Hermes) the panel
     * stays empty instead of closing the host.
     */
    @Override
    protected void loadApp(String appKey) {
        try {
            super.loadApp(appKey);
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            L.e(TAG, "no JS engine: " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHost != null) {
            mHost.clear();
        }
    }
}
