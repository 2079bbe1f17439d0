package com.tuya.smart.appshell.config;

import com.tuya.smart.api.tab.ITabGetter;

/**
 * One tab of the shell: the name an intent's "tab" extra selects it by, its page index and its
 * getter.
 */
public class TabConfig {

    public String name;
    public int index;
    public ITabGetter tabGetter;

    public TabConfig(String name, int index, ITabGetter tabGetter) {
        this.name = name;
        this.index = index;
        this.tabGetter = tabGetter;
    }
}
