package com.tuya.smart.android.tangram.inner;

import android.util.Pair;

import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;

import java.util.Map;

/**
 * Receives the keys of a config that a remote patch changed, deleted or inserted; each pair holds
 * (new value, old value).
 */
public interface Push {
    void push(ChangeType type, ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> cgvMap);
}
