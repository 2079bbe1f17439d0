package com.tuya.smart.appshell.config;

import com.tuya.smart.api.tab.ITabGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell's tabs, in bar order.
 */
public class AppShellConfig {

    /**
     * Tab name and getter class. A getter is named by its class so that a tab whose module is not
     * in the build is left out.
     */
    private static final String[][] TABS = {
            {"chat", "com.tuya.speaker.vui.tab.ChatTabGetter"},
            {"discovery", "com.tuya.speaker.discovery.tab.DiscoveryTabGetter"},
            {"music", "com.tuya.speaker.music.tab.MusicTabGetter"},
            {"family", "com.tuya.speaker.family.tab.FamilyTabGetter"},
            {"user", "com.tuya.speaker.user.tab.UserTabGetter"},
    };

    public List<TabConfig> mTabConfigs = new ArrayList<>();

    /**
     * The tabs whose getters are in the build, each with a new getter.
     */
    public static AppShellConfig load() {
        AppShellConfig config = new AppShellConfig();
        for (String[] tab : TABS) {
            ITabGetter getter;
            try {
                getter = (ITabGetter) Class.forName(tab[1]).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                continue;
            }
            config.mTabConfigs.add(new TabConfig(tab[0], config.mTabConfigs.size(), getter));
        }
        return config;
    }
}
