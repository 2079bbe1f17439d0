/*
 * Gives callers a typed read view of one config path. The static path(...) factories bind the path
 * to the ConfigManager taken from the application context, and each getter asks queryConfigValue
 * for the key, converts the raw string, and falls back to the default when the value does not
 * exist. When built on the main thread with an Activity or Fragment, the instance takes a
 * PathRegister scoped to that host; off the main thread, or with no host, it takes the
 * manager-wide register. Only value(key, default, observer) attaches a listener, through that
 * register. Every query and load passes this instance to the manager.
 */
package com.tuya.smart.android.tangram.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.tangram.inner.ConfigToken;
import com.tuya.smart.android.tangram.manager.ConfigManager;
import com.tuya.smart.android.tangram.model.ConfigKey;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.reflect.ValueConvert;
import com.tuya.smart.android.tangram.utils.Util;
import com.tuya.smart.api.MicroContext;

public final class TuyaConfig extends ConfigToken implements ConfigValueGetter {
    private String path;
    private ConfigManager mImpl;
    private Context mCtx;
    /**
     * Register that value(key, default, observer) attaches observers to; its scope is either the
     * host given at construction or the manager itself.
     */
    private ConfigManager.PathRegister mPathRegister;

    private TuyaConfig(String path, ConfigManager core) {
        initForContextLifecycle(path, core);
    }

    private TuyaConfig(String path, ConfigManager core, Activity activity) {
        // A host-scoped register is used only on the main thread; on any other thread the host is
        // ignored and the manager-wide register is used instead.
        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = core.getPathRegister(activity);
            init(path, core, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, core);
        }
    }

    private TuyaConfig(String path, ConfigManager core, Fragment fragment) {
        if (Util.isOnMainThread()) {
            // An unattached or destroyed fragment has no activity, so this fails early instead of
            // with a NullPointerException on getApplicationContext below.
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a TuyaConfig on a fragment before it is attached or after it is destroyed");
            }
            mPathRegister = core.getPathRegister(fragment);
            init(path, core, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, core);
        }
    }

    private TuyaConfig(String path, ConfigManager core, FragmentActivity activity) {
        if (Util.isOnMainThread()) {
            assertNotDestroyed(activity);
            mPathRegister = core.getPathRegister(activity);
            init(path, core, activity.getApplicationContext());
        } else {
            initForContextLifecycle(path, core);
        }
    }

    private TuyaConfig(String path, ConfigManager core, androidx.fragment.app.Fragment fragment) {
        if (Util.isOnMainThread()) {
            if (fragment.getActivity() == null) {
                throw new IllegalArgumentException("You cannot get a TuyaConfig on a fragment before it is attached or after it is destroyed");
            }
            mPathRegister = core.getPathRegister(fragment);
            init(path, core, fragment.getActivity().getApplicationContext());
        } else {
            initForContextLifecycle(path, core);
        }
    }

    /**
     * 在ConfigManager生命周期注册!
     */
    private void initForContextLifecycle(String path, ConfigManager core) {
        // The stored context is the application context in every constructor path, never the
        // activity or fragment itself.
        init(path, core, MicroContext.getApplication().getApplicationContext());
        mPathRegister = core.getPathRegister();
    }

    private void init(String path, ConfigManager core, Context ctx) {
        mImpl = core;
        this.path = path;
        mCtx = ctx;
    }

    /**
     * With no host given, observers registered through this instance use the manager-wide
     * register.
     */
    public static TuyaConfig path(String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()));
    }

    public static TuyaConfig path(Activity activity, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), activity);
    }

    public static TuyaConfig path(android.app.Fragment fragment, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), fragment);
    }

    public static TuyaConfig path(FragmentActivity activity, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), activity);
    }

    public static TuyaConfig path(androidx.fragment.app.Fragment fragment, String path) {
        return new TuyaConfig(path, ConfigManager.get(getContext()), fragment);
    }

    static Context getContext() {
        return MicroContext.getApplication().getApplicationContext();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(@NonNull Activity activity) {
        // Activity.isDestroyed exists only from API 17, so on older devices the destroyed check is
        // skipped and construction goes ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a config for a destroyed activity");
        }
    }

    @Override
    public String valueString(String key, String defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist()) {
            return configValue.rawData();
        }
        return defaultValue;
    }

    @Override
    public boolean valueBoolean(String key, boolean defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist()) {
            // Boolean(String) yields true only for text equal to "true" ignoring case; "1", "yes"
            // or any other text gives false, not the default.
            return new Boolean(configValue.rawData());
        }
        return defaultValue;
    }

    @Override
    public int valueInt(String key, int defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        // Empty raw text counts as missing and returns the default instead of failing to parse.
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            // The fraction is cut off at the first dot: "12.7" becomes "12" and returns 12, "-3.9"
            // returns -3, and ".5" leaves an empty first part and returns 0. Text that is not a
            // number, such as "abc", makes the Integer constructor throw NumberFormatException.
            String[] split = configValue.rawData().split("\\.");
            String valString = split[0];
            if (TextUtils.isEmpty(valString)) {
                return 0;
            }
            return new Integer(split[0]);
        }
        return defaultValue;
    }

    @Override
    public long valueLong(String key, long defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            // Same truncation as valueInt but parsed as long, so "5000000000.0" returns 5000000000
            // where valueInt would throw.
            String[] split = configValue.rawData().split("\\.");
            String valString = split[0];
            if (TextUtils.isEmpty(valString)) {
                return 0;
            }
            return new Long(split[0]);
        }
        return defaultValue;
    }

    @Override
    public float valueFloat(String key, float defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            // Unlike the integer getters the whole text is parsed, so "1.5" returns 1.5f;
            // unparsable text throws NumberFormatException.
            return new Float(configValue.rawData());
        }
        return defaultValue;
    }

    @Override
    public Double valueDouble(String key, Double defaultValue) {
        ConfigValue configValue = mImpl.queryConfigValue(this, path, key);
        if (configValue.exist() && !TextUtils.isEmpty(configValue.rawData())) {
            // The default is boxed, so a caller may pass null and get null back when the key is
            // absent or empty.
            return new Double(configValue.rawData());
        }
        return defaultValue;
    }


    @Override
    public <T> T value(String key, T defaultValue, @NonNull ValueChanged<T> observer) {
        ConfigValue val = mImpl.queryConfigValue(this, path, key);
        //包装一层，只和宿主对象绑定!
        mPathRegister.registerValueChange(new ConfigKey(ConfigPath.parse(path), key), observer);
        // The target type comes from the observer's own TypeGetter, which is read from the type
        // argument its subclass fixes.
        return ValueConvert.convert(val, observer.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public <T> T value(String key, T defaultValue, TypeWrapper<T> type) {
        ConfigValue val = mImpl.queryConfigValue(this, path, key);
        // Same conversion as the observer variant, but with the type taken from the TypeWrapper
        // and no listener registered.
        return ValueConvert.convert(val, type.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public String toString() {
        // Shows the token held by ConfigToken when there is one, otherwise "{}".
        Object obj = getToken();
        if (obj != null) {
            return obj.toString();
        }
        return "{}";
    }

    /**
     * 加载该path的配置内容
     */
    public void loadContent() {
        // Passes this instance along with the path so the manager can tie the load to this caller.
        mImpl.loadByPath(this, path);
    }
}
