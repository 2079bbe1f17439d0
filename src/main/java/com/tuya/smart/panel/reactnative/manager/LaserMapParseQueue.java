/*
 * Runs map-parsing tasks one at a time. Each task is queued with a non-empty command label, and
 * each deQueue call hands at most one task to TuyaExecutor. The isRunning flag is set under the
 * instance lock and marks that a task has been handed out. enqueue starts the chain only when it
 * flips that flag from false to true. Nothing here calls deQueue after a task finishes, so the
 * task or its caller must call deQueue to release the next one; otherwise the flag stays true and
 * later tasks just wait in the queue.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.text.TextUtils;

import androidx.annotation.StringDef;
import androidx.core.util.Pair;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaserMapParseQueue {
    private static final String TAG = LaserMapParseQueue.class.getSimpleName();
    /**
     * FIFO of (command, task) pairs: add appends and poll takes from the head, always while
     * synchronized on this.
     */
    private LinkedList<Pair<String, Runnable>> taskQueue = new LinkedList<>();
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Command.DO_PLAN_PATH_DATA, Command.VIRTUAL_WALL, Command.DO_MAP_DATA, Command.APPOINT,
            Command.PILE, Command.DO_PATH_DATA, Command.SWEEP_REGION, Command.VIRTUAL_AREA})
    public @interface Command {
        String DO_PLAN_PATH_DATA = "PLAN_PATH";
        String DO_PATH_DATA = "PATH";
        String PILE = "PILE";
        String APPOINT = "APPOINT";
        String DO_MAP_DATA = "MAP";
        String VIRTUAL_WALL = "VIRTUAL_WALL";
        String SWEEP_REGION = "SWEEP_REGION";
        String VIRTUAL_AREA = "VIRTUAL_AREA";
    }

    public void enqueue(String command, Runnable runnable) {
        boolean start;
        synchronized (this) {
            if (runnable != null && !TextUtils.isEmpty(command)) {
                taskQueue.add(new Pair<>(command, runnable));
                L.d(TAG, "IN   Command= " + command);
            }

            // Runs even when the pair was rejected for a null task or an empty command, so such a
            // call can still start draining tasks queued earlier.
            start = isRunning.compareAndSet(false, true);
        }
        if (start) {
            deQueue();
        }
    }

    public void deQueue() {
        Pair<String, Runnable> pair = null;
        synchronized (this) {
            if (isQueueEmpty()) {
                isRunning.set(false);
                L.d(TAG, "dequeue but queue is empty finish ");
            } else {
                // Keeps the flag true while tasks remain, so a concurrent enqueue does not start a
                // second chain.
                isRunning.set(true);
                pair = taskQueue.poll();
            }
        }
        if (pair != null) {
            L.d(TAG, "OUT  command=" + pair.first);

            // Runs outside the synchronized block, so the lock is not held while the task
            // executes.
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(pair.second);
        }
    }

    private boolean isQueueEmpty() {
        if (taskQueue == null) {
            return true;
        }
        return taskQueue.isEmpty();
    }
}
