package com.tuya.smart.tab;

import com.tuya.smart.api.tab.bar.INavBar;

/**
 * The tab shell's look: its nav bar and whether a tab switch slides to the page.
 */
public class TuyaTabConfig {

    private static final TuyaTabConfig INSTANCE = new TuyaTabConfig();

    public static TuyaTabConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A new bar for each shell page, since the bar holds that page's views.
     */
    public INavBar getNavBar() {
        return new TuyaNavBar();
    }

    /**
     * A tab switch jumps to the page.
     */
    public boolean isShowTabSwitchAnimation() {
        return false;
    }
}
