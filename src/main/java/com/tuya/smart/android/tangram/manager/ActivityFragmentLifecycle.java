/*
 * Keeps a list of lifecycle listeners with no duplicates (judged by equals). destroy calls each
 * listener's onDestroy in the order added, then empties the list, so a second destroy notifies
 * nobody.
 */
package com.tuya.smart.android.tangram.manager;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class ActivityFragmentLifecycle implements Lifecycle {
    List<LifecycleListener> listeners = new LinkedList<>();

    @Override
    public void addListener(@NonNull LifecycleListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull LifecycleListener listener) {

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void destroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }
}
