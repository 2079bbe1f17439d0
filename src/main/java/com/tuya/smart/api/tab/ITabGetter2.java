package com.tuya.smart.api.tab;

/**
 * A tab whose page is a BaseTabFragment.
 */
public interface ITabGetter2 extends ITabGetter {
    BaseTabFragment getTabFragment();
}
