/*
 * Singleton that answers config lookups and passes change pushes on to registered callbacks. A
 * lookup reuses the TuyaJson held by a ConfigToken while its valid flag is set, and otherwise
 * loads it from LocalTangram by path. RemoteWorker delivers changes to push, which notifies
 * callbacks in two registries keyed by ConfigKey. The app-wide registry holds callbacks only
 * through weak references. The region registry holds them strongly until a hidden lifecycle
 * fragment in the owning activity or fragment is destroyed. Region registrations are always
 * applied on the main thread.
 */
package com.tuya.smart.android.tangram.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.tangram.api.ValueChanged;
import com.tuya.smart.android.tangram.inner.ConfigToken;
import com.tuya.smart.android.tangram.inner.Push;
import com.tuya.smart.android.tangram.local.LocalTangram;
import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigKey;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.model.TuyaJson;
import com.tuya.smart.android.tangram.remote.RemoteWorker;
import com.tuya.smart.android.tangram.utils.Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ConfigManager implements Push {

    private PathRegister mAppPathRegister;
    private Context mCtx;
    private LauncherApplicationAgent agent;
    /**
     * App-wide callbacks, held weakly; the Boolean values only make the inner map act as a
     * concurrent set.
     */
    private ConcurrentMap<ConfigKey, ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean>> mGlobalCallbacks;
    /**
     * Region callbacks, held strongly until their lifecycle fragment's destroy listener removes
     * them.
     */
    private ConcurrentMap<ConfigKey, ConcurrentMap<ValueChanged<?>, Boolean>> mRegionCallbacks;

    /**
     * Double-checked locking on the volatile field builds one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static ConfigManager get(Context ctx) {
        if (sManager == null) {
            synchronized (ConfigManager.class) {
                if (sManager == null) {
                    sManager = new ConfigManager(ctx);
                }
            }
        }
        return sManager;
    }

    private static volatile ConfigManager sManager;

    private ConfigManager(Context ctx) {
        mAppPathRegister = new AppPathRegister();
        mGlobalCallbacks = new ConcurrentHashMap<>();
        mRegionCallbacks = new ConcurrentHashMap<>();
        mCtx = ctx;
        agent = MicroContext.getLauncherApplicationAgent();
        // Registers this manager with RemoteWorker as the receiver of change pushes.
        RemoteWorker.get(ctx).setPush(this);
    }

    /**
     * A token whose config is missing or no longer valid is reloaded and the result is stored on
     * the token, even when it is null. A missing config gives NONE. A missing key gives a
     * ConfigValue whose exist is false, because getInData returns null.
     */
    public ConfigValue queryConfigValue(ConfigToken token, String path, String key) {
        TuyaJson config = (TuyaJson) token.getToken();
        if (config != null && config.valid) {
            return new ConfigValue(config.getInData(key));
        }
        config = LocalTangram.get(mCtx).queryByPath(ConfigPath.parse(path));
        token.setToken(config);
        return config != null ? new ConfigValue(config.getInData(key)) : ConfigValue.NONE;
    }

    /**
     * Same caching rule as queryConfigValue, but it only warms the token and reads no key.
     */
    public void loadByPath(ConfigToken token, String path) {
        TuyaJson config = (TuyaJson) token.getToken();
        if (config != null && config.valid) {
            return;
        }
        config = LocalTangram.get(mCtx).queryByPath(ConfigPath.parse(path));
        token.setToken(config);
    }

    @Override
    public void push(ChangeType type, ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> cgvMap) {
        // Each pair holds (new value, old value); callChanged takes the old value first.
        for (String key : cgvMap.keySet()) {
            Pair<ConfigValue, ConfigValue> changeItem = cgvMap.get(key);
            // Callbacks are matched by path plus the changed key, so one push can reach several
            // registries, one for each key in the map.
            ConfigKey configKey = new ConfigKey(path, key);
            ConcurrentMap<ValueChanged<?>, Boolean> region = mRegionCallbacks.get(configKey);
            if (region != null) {
                for (ValueChanged vc : region.keySet()) {
                    if (vc != null) {
                        vc.callChanged(changeItem.second, changeItem.first, type);
                    }
                }
            }

            ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> callbacks = mGlobalCallbacks.get(configKey);
            if (callbacks != null) {
                // Cleared references are gathered during the loop and removed afterwards, which
                // prunes callbacks whose owners were garbage collected.
                List<WeakReference<ValueChanged<?>>> deleteItems = new LinkedList<>();
                for (WeakReference<ValueChanged<?>> wr : callbacks.keySet()) {
                    ValueChanged vc = wr == null ? null : wr.get();
                    if (vc != null) {
                        vc.callChanged(changeItem.second, changeItem.first, type);
                    } else {
                        if (wr != null) {
                            deleteItems.add(wr);
                        }
                    }
                }
                if (!deleteItems.isEmpty()) {
                    for (WeakReference<ValueChanged<?>> wr : deleteItems) {
                        callbacks.remove(wr);
                    }
                }
            }
        }
    }

    /**
     * App-wide register: the callback is held weakly, so the caller must keep its own strong
     * reference or notifications silently stop once it is collected.
     */
    public PathRegister getPathRegister() {
        return mAppPathRegister;
    }

    /**
     * Finds or adds the hidden lifecycle fragment in this fragment's child manager, so registrations
     * end when that fragment is destroyed.
     */
    @UiThread
    public PathRegister getPathRegister(Fragment fragment) {
        return new SupportFragmentPath(fragment.getChildFragmentManager());
    }

    @UiThread
    public PathRegister getPathRegister(android.app.Fragment fragment) {
        return new NativeFragmentPath(fragment.getChildFragmentManager());
    }

    /**
     * Activities use the platform fragment manager and FragmentActivity uses the androidx one;
     * both paths share BasePathRegister's logic.
     */
    @UiThread
    public PathRegister getPathRegister(Activity activity) {
        return new NativeFragmentPath(activity.getFragmentManager());
    }

    @UiThread
    public PathRegister getPathRegister(FragmentActivity activity) {
        return new SupportFragmentPath(activity.getSupportFragmentManager());
    }

    public interface PathRegister {
        void registerValueChange(ConfigKey key, ValueChanged<?> valueChanged);
    }

    private class AppPathRegister implements PathRegister {
        @Override
        public void registerValueChange(ConfigKey key, ValueChanged<?> valueChanged) {
            ConcurrentMap<WeakReference<com.tuya.smart.android.tangram.api.ValueChanged<?>>, Boolean> callbacks = mGlobalCallbacks.get(key);
            // WeakReference uses identity equality, so registering the same callback twice adds
            // two entries, and each push calls it twice.
            WeakReference<ValueChanged<?>> wr = new WeakReference<ValueChanged<?>>(valueChanged);
            if (callbacks != null) {
                callbacks.put(wr, new Boolean(true));
            } else {
                callbacks = new ConcurrentHashMap<>();
                // If another thread created the map for this key first, putIfAbsent returns that
                // map and the callback is added to it, so no registration is lost to the race.
                ConcurrentMap<WeakReference<com.tuya.smart.android.tangram.api.ValueChanged<?>>, Boolean> old = mGlobalCallbacks.putIfAbsent(key, callbacks);
                if (old != null) {
                    old.put(wr, new Boolean(true));
                } else {
                    callbacks.put(wr, new Boolean(true));
                }
            }
        }
    }

    private abstract class BasePathRegister implements PathRegister {
        @Override
        public void registerValueChange(final ConfigKey key, final ValueChanged<?> valueChanged) {

            // The region map and lifecycle listeners are only changed on the UI thread; a call
            // from another thread is posted through the launcher agent and runs later.
            if (Util.isOnMainThread()) {
                runOnMainThread(key, valueChanged);
            } else {
                agent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnMainThread(key, valueChanged);
                    }
                });
            }

        }

        private void runOnMainThread(final ConfigKey key, final ValueChanged<?> valueChanged) {
            // After destroy the listener list has already been flushed, so a listener added now
            // would never run and the callback would stay forever; the whole registration is
            // skipped instead.
            if (!isDestroy()) {
                ConcurrentMap<ValueChanged<?>, Boolean> callbacks = mRegionCallbacks.get(key);
                // This get-then-put is not atomic; it relies on every region write happening on
                // the main thread.
                if (callbacks == null) {
                    callbacks = new ConcurrentHashMap<ValueChanged<?>, Boolean>();
                    mRegionCallbacks.put(key, callbacks);
                }
                // The same callback registered twice for one key keeps one map entry, but each
                // registration adds its own destroy listener.
                callbacks.put(valueChanged, new Boolean(true));
                LifecycleListener listener = new LifecycleListener() {
                    @Override
                    public void onDestroy() {
                        // Removes only this callback under this key; an emptied key map stays in
                        // mRegionCallbacks.
                        final ConcurrentMap<ValueChanged<?>, Boolean> callbacks_inner = mRegionCallbacks.get(key);
                        if (callbacks_inner != null) {
                            callbacks_inner.remove(valueChanged);
                        }
                    }
                };
                getLifecycle().addListener(listener);
            }
        }

        protected abstract Lifecycle getLifecycle();

        protected abstract boolean isDestroy();

        /**
         * Tag of the hidden lifecycle fragment, so later registers on the same manager reuse it
         * once findFragmentByTag can see it.
         */
        public static final String FRAGMENT_TAG = "TY_TANGRAN_FG";

    }

    private class SupportFragmentPath extends BasePathRegister {
        SupportLifecycleFragment fragment;

        public SupportFragmentPath(androidx.fragment.app.FragmentManager fragmentManager) {
            // The cast assumes any fragment under this tag in that manager is a
            // SupportLifecycleFragment.
            fragment = (SupportLifecycleFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);

            if (fragment == null) {

                fragment = new SupportLifecycleFragment();
                final Fragment currentFragment = fragment;
                // The new fragment's lifecycle is used at once, even before the transaction runs;
                // commitAllowingStateLoss lets this happen after the host has saved its state.
                fragmentManager.beginTransaction()
                        .add(currentFragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        protected boolean isDestroy() {
            return fragment.isDestroy();
        }

        @Override
        protected Lifecycle getLifecycle() {
            return fragment.getLifecycleManager();
        }
    }

    private class NativeFragmentPath extends BasePathRegister {

        LifecycleFragment fragment;

        public NativeFragmentPath(FragmentManager fragmentManager) {
            // Platform counterpart of SupportFragmentPath, with the same tag lookup and an
            // uncommitted add.
            fragment = (LifecycleFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new LifecycleFragment();
                final android.app.Fragment currentFragment = fragment;
                fragmentManager.beginTransaction()
                        .add(currentFragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        protected boolean isDestroy() {
            return fragment.isDestroy();
        }

        @Override
        protected Lifecycle getLifecycle() {
            return fragment.getLifecycleManager();
        }
    }
}
