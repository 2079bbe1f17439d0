package com.tuya.smart.android.tangram.model;

import androidx.annotation.Nullable;

/**
 * Wraps a raw string from a config's data section; exist is true for any non-null string, and the
 * shared NONE wraps null.
 */
public class ConfigValue {

    public static final ConfigValue NONE = new ConfigValue(null);

    private String rawData;
    private boolean exist;

    public ConfigValue(@Nullable String data) {
        this.exist = data != null;
        this.rawData = data;

    }

    public String rawData() {
        return this.rawData;
    }

    public boolean exist() {
        return this.exist;
    }
}
