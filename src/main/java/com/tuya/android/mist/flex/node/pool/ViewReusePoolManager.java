/*
 * Keeps one view reuse pool per parent view in a process-wide singleton. It also offers operations
 * across all pools: starting a new pass on each, dropping the pools under a view tree recursively,
 * and forgetting them all. Only getInstance is guarded by the lock; the pool map is accessed
 * without it.
 */
package com.tuya.android.mist.flex.node.pool;

import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewReusePoolManager {

    static ViewReusePoolManager sInstance;
    static final Object sLock = new Object();
    static final boolean DEBUG_REUSE = true;
    public static ViewReusePoolManager getInstance() {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new ViewReusePoolManager();
            }
            return sInstance;
        }
    }

    HashMap<View, ViewReusePool> pools = new HashMap<>();
    private ViewReusePoolManager() {
    }

    /**
     * Returns the existing pool for this parent or creates and registers one, so repeated calls
     * for the same view share one pool.
     */
    public ViewReusePool requestViewReusePool(View handle) {
        if (pools.containsKey(handle)) {
            return pools.get(handle);
        }
        ViewReusePool pool = new ViewReusePool(handle);
        pools.put(handle, pool);
        return pool;
    }

    public void resetAllReusePoolPointer() {
        Iterator<Map.Entry<View, ViewReusePool>> itr = pools.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<View, ViewReusePool> entry = itr.next();
            entry.getValue().resetPointer();
        }
    }

    public void clearViewReusePool(View handle) {
        // For a ViewGroup the pool is fetched or created and then emptied, which also clears the
        // pools of its pooled views. Each child is then handled the same way, so the pools of the
        // whole subtree are dropped.
        if (handle instanceof ViewGroup) {
            requestViewReusePool(handle).clear();
            ViewGroup group = (ViewGroup) handle;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearViewReusePool(group.getChildAt(i));
            }
        }
        // A plain view that never had a pool stops here with nothing removed.
        if (!pools.containsKey(handle)) {
            return;
        }
        pools.remove(handle);
        if (DEBUG_REUSE) {
            KbdLog.d("ViewReusePoolManager >> clear process :: pools size=" + pools.size());
        }
    }

    public void release() {
        // Pools are dropped from the map without clearing their queues.
        if (pools != null) {
            pools.clear();
        }
    }


}
