/*
 * Lazily builds one cached thread pool under the class lock, shared by every async wrapper; its
 * tasks may run concurrently and in no fixed order.
 */
package com.tuya.smart.encrypteddb.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBExecutor {

    private static ExecutorService executorService;

    public static synchronized ExecutorService getInstance() {
        if (null == executorService) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }
}
