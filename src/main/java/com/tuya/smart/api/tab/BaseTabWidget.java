/*
 * Base tab with default behaviour. getFragment delegates to getTabFragment, which returns null
 * unless overridden. onTabClick returns false, and onEnter and onLeave do nothing.
 */
package com.tuya.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget implements ITabGetter2, ITabChangeListener {

    @Override
    public Fragment getFragment() {
        return getTabFragment();
    }

    @Override
    public BaseTabFragment getTabFragment() {
        return null;
    }

    public boolean onTabClick(View view) {
        return false;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {

    }
}
