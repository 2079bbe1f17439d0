/*
 * Pairs a config path with a key so that equal pairs compare equal and hash alike, which lets the
 * pair serve as a map key.
 */
package com.tuya.smart.android.tangram.model;

/**
 * One key of one config: what observers register for.
 */
public class ConfigKey {

    private final ConfigPath path;
    private final String key;

    public ConfigKey(ConfigPath path, String key) {
        this.path = path;
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigKey)) {
            return false;
        }
        ConfigKey who = (ConfigKey) obj;
        // A null key equals only another null key. The path must not be null, or this line throws.
        return path.equals(who.path) && (key == null ? who.key == null : key.equals(who.key));
    }

    @Override
    public int hashCode() {
        return 31 * path.hashCode() + (key == null ? 0 : key.hashCode());
    }
}
