package com.tuya.smart.appshell.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.AppShellConfig;

import java.util.List;

/**
 * The tab shell built into an activity's container: a pager with a nav bar for several tabs, the
 * one page alone for a single tab. The activity forwards its lifecycle to it.
 */
public abstract class AppShellPage {

    protected FragmentActivity activity;

    public AppShellPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
    }

    /**
     * Builds the shell for the tabs in the build, each with new tab getters.
     */
    public static AppShellPage getAppshellPage(FragmentActivity activity, int containerId) {
        AppShellConfig config = AppShellConfig.load();
        if (config.mTabConfigs.size() > 1) {
            return new AppShellMultiPage(activity, config, containerId);
        }
        return new AppShellSinglePage(activity, config, containerId);
    }

    public Context getContext() {
        return activity;
    }

    public abstract List<Fragment> getFragments();

    public abstract Fragment getCurrentFragment();

    public int getCurrentItem() {
        return 0;
    }

    public void setShowTabAnimation(boolean isShowAnimation) {
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setDivider(int padding, int color) {
    }

    public void setTabBackgroundColor(int color) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }
}
