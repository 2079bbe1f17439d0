package com.tuya.smart.panel.base.activity;

import com.facebook.react.ReactActivity;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;

/**
 * The host of a panel written in React Native: a ReactActivity whose delegate (how the panel's
 * bundle is loaded) the subclass picks.
 */
public abstract class BasePanelReactActivity extends ReactActivity {

    @Override
    protected abstract BasePanelReactDelegate createReactActivityDelegate();

    @Override
    protected abstract String getMainComponentName();

    /** The page name the statistics know this screen by. */
    protected abstract String getPageName();
}
