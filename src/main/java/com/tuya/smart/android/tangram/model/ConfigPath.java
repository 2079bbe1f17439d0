/*
 * Identifies a config by namespace, group and config name. Instances come only from parsing a
 * colon-separated string through a shared cache. The joined form is precomputed as path. Equality
 * and hashing use just the three parts, so two strings that parse to the same parts give
 * interchangeable keys.
 */
package com.tuya.smart.android.tangram.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.android.tangram.R;
import com.tuya.smart.android.tangram.utils.CacheValueStorage;
import com.tuya.smart.android.tangram.utils.Preconditions;
import com.tuya.smart.api.MicroContext;

import java.util.Arrays;

public final class ConfigPath {

    public static final String PATH_SEPARATOR = ":";

    /**
     * parse delegates to this shared cache, whose create method below builds each instance from
     * its string.
     */
    private static CacheValueStorage<String, ConfigPath> cache = new ConfigPathCache();

    private String namespace = "";
    private String group = "";
    private String configName = "";

    private String path;

    private ConfigPath(@NonNull String namespace, @NonNull String group, @NonNull String configName) {
        this.namespace = namespace;
        this.group = group;
        this.configName = configName;
        // For example, "ns", "grp" and "cfg" give the path "ns:grp:cfg".
        this.path = namespace + PATH_SEPARATOR + group + PATH_SEPARATOR + configName;
    }

    public static ConfigPath parse(String path) {
        return cache.get(path);
    }

    /**
     * Splits "namespace:group:configName" into its parts; with only two parts the
     * namespace falls back to the application's default namespace.
     */
    private static class ConfigPathCache extends CacheValueStorage<String, ConfigPath> {

        @Override
        protected ConfigPath create(String path) {
            Context ctx = MicroContext.getApplication();
            String originPath = Preconditions.checkNotNull(path);
            // String.split drops trailing empty parts, so "a:b:" has length 2. It then takes the
            // default-namespace branch with group a and name b.
            String[] keysArray = originPath.split(PATH_SEPARATOR);
            final int splitLen = keysArray.length;
            // With four or more parts, only the first three are used and the rest are ignored.
            // "a::c" fails the check because its group is empty.
            if (splitLen > 2) {
                Preconditions.checkArgument(!TextUtils.isEmpty(keysArray[0]) && !TextUtils.isEmpty(keysArray[1]) && !TextUtils.isEmpty(keysArray[2]), "Illegal path format: " + originPath);
                return new ConfigPath(keysArray[0], keysArray[1], keysArray[2]);
            } else {
                Preconditions.checkArgument(splitLen == 2 && !TextUtils.isEmpty(keysArray[0]) && !TextUtils.isEmpty(keysArray[1]), "Illegal path format: " + originPath);
                // A two-part path such as "grp:cfg" takes its namespace from the tangram_namespace
                // string resource. A single part such as "cfg" fails the check.
                return new ConfigPath(ctx.getString(R.string.tangram_namespace), keysArray[0], keysArray[1]);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof ConfigPath) {
            ConfigPath who = (ConfigPath) obj;
            return who.namespace.equals(namespace)
                    && who.configName.equals(configName)
                    && who.group.equals(group);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, which keeps hashCode consistent
        // with equals.
        return Arrays.hashCode(new int[]{namespace.hashCode(), group.hashCode(), configName.hashCode()});
    }

    public String getNamespace() {
        return namespace;
    }

    public String getGroup() {
        return group;
    }

    public String getConfigName() {
        return configName;
    }

    public String getPath() {
        return this.path;
    }
}
