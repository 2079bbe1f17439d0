/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its shared thread
 * pool.
 */
package com.qualerix.mobile.lib.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelper {

    private static final ThreadPoolHelper INSTANCE = new ThreadPoolHelper();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolHelper getInstance() {
        return INSTANCE;
    }

    public void threadExecute(Runnable runnable) {
        pool.execute(runnable);
    }
}
