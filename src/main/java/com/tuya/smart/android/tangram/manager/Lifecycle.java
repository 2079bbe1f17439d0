package com.tuya.smart.android.tangram.manager;

import androidx.annotation.NonNull;

/**
 * Delivers onDestroy to listeners registered while the host fragment is alive.
 */
public interface Lifecycle {
    /**
     * Adds the given listener to the set of listeners managed by this lifecycle
     * implementation
     * @param listener the listener to add
     */
    public void addListener(@NonNull LifecycleListener listener);

    /**
     * Removes the given listener from the set of listeners managed by this
     * lifecycle implementation.
     * @param listener the listener to remove
     */
    public void removeListener(@NonNull LifecycleListener listener);
}
