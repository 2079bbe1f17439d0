/*
 * Activity that hosts the app shell. onCreate sets the root layout, builds an AppShellPage into
 * the fl_main container, then starts the tab launcher pipeline. Each later lifecycle callback runs
 * super first and then forwards to the page. A back press goes first to the current fragment when
 * that fragment is a BackPressObserver.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.base.BaseFrameworkActivity;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.appshell.R;

public class AppShellActivity extends BaseFrameworkActivity {

    private static final String TAG = "AppShellActivity";
    protected AppShellPage mShellPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_root);
        // Runs after setContentView because the page is placed into fl_main, which exists only
        // once the root layout is inflated.
        init();
        PipeLineManager.startTabLauncherPipeLine();
    }

    // 从这里在获取，可以避免不同UI形式的View切换麻烦
    public AppShellPage getShellPage() {
        return mShellPage;
    }

    /**
     * Protected and overridable. This version switches tab animation off after the page is
     * created, so it replaces any value the page picked for itself.
     */
    protected void init() {
        mShellPage = AppShellPage.getAppshellPage(this, R.id.fl_main);
        mShellPage.setShowTabAnimation(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each forwarder skips a null page, for example when an overriding init leaves mShellPage
        // unset.
        if (mShellPage != null) {
            mShellPage.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mShellPage != null) {
            mShellPage.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShellPage != null) {
            mShellPage.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShellPage != null) {
            mShellPage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mShellPage != null) {
            mShellPage.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShellPage != null) {
            mShellPage.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // If the fragment returns true, it has consumed the press. Otherwise, or when it is not an
        // observer, default back handling runs.
        if (mShellPage != null && mShellPage.getCurrentFragment() instanceof BackPressObserver) {
            if (((BackPressObserver) mShellPage.getCurrentFragment()).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
