package com.tuya.smart.panel.reactnative.runtime;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.TYRCTPanelPackage;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Split panels: one shared base bundle ("panel/base/{app RN version}/base.jsbundle") is loaded
 * ahead into a React context, and the panel to run is linked in as "biz.jsbundle" beside it, a
 * symbolic link to the panel's own part ("split/main.jsbundle" in its folder).
 */
public class SplitBundleRuntimeManager {

    private static final String TAG = "SplitBundleRuntimeManager";
    public static final int LINK_NO_BUNDLE = 1;
    public static final int LINK_FAILED = 2;

    private static volatile SplitBundleRuntimeManager instance;
    private ReactInstanceManager mBaseManager;

    public static SplitBundleRuntimeManager getInstance() {
        if (instance == null) {
            synchronized (SplitBundleRuntimeManager.class) {
                if (instance == null) {
                    instance = new SplitBundleRuntimeManager();
                }
            }
        }
        return instance;
    }

    private static File baseFolder() {
        return new File(MicroContext.getApplication().getFilesDir(), "panel/base/" + TuyaSdk.getAppRnVersion());
    }

    private static File baseBundle() {
        return new File(baseFolder(), "base.jsbundle");
    }

    /** Split panels run only on a base bundle that is there. */
    public void checkEnableRunSpiltServer(EnableSplitCallback callback) {
        callback.onResult(baseBundle().exists());
    }

    /** Loads the base bundle into its React context once; nothing without a base bundle. */
    public synchronized void createBaseReactContext() {
        if (mBaseManager != null || !baseBundle().exists()) {
            return;
        }
        mBaseManager = ReactInstanceManager.builder()
                .setApplication(MicroContext.getApplication())
                .setJSBundleFile(baseBundle().getPath())
                .addPackage(new MainReactPackage())
                .addPackage(new TYRCTPanelPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .build();
        mBaseManager.createReactContextInBackground();
    }

    /** Links the panel in panelHome as the base's biz bundle, in place of the one linked before. */
    public void linkCurrentPanel(String panelHome, SymlinkCallback callback) {
        File biz = new File(panelHome, "split/main.jsbundle");
        if (!biz.exists()) {
            callback.onFailed(LINK_NO_BUNDLE);
            return;
        }
        File link = new File(baseFolder(), "biz.jsbundle");
        try {
            baseFolder().mkdirs();
            Files.deleteIfExists(link.toPath());
            Files.createSymbolicLink(link.toPath(), biz.getAbsoluteFile().toPath());
            callback.onSuccess();
        } catch (IOException | UnsupportedOperationException e) {
            L.e(TAG, "link failed " + e);
            callback.onFailed(LINK_FAILED);
        }
    }
}
