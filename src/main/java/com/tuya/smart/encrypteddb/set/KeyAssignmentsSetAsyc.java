/*
 * Runs the key-value reads and writes of KeyAssignmentsSet off the caller's thread. Each method
 * submits one task to the shared DBExecutor pool; the task makes the matching synchronous call and
 * then, if a listener was given, hands it the result on the pool thread. Per-user methods pass the
 * caller's uid, while the Global variants pass the fixed uid in GLOBAL, so both kinds reach the
 * same store. Because the pool runs tasks in parallel, a put followed at once by a get is not
 * ordered; a caller needing the written value should wait for the put listener before reading.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.executor.DBExecutor;

public class KeyAssignmentsSetAsyc {
    /**
     * Every Global method uses this as the uid, so putGlobal(k, v) makes the same call as
     * put("global", k, v).
     */
    private static final String GLOBAL = "global";


    /**
     * Receives the long that KeyAssignmentsSet.put returns, boxed into a Long.
     */
    public interface PutFinishListener {
        void onFinish(Long code);
    }

    /**
     * Each getter listener receives the typed value the matching synchronous getter returned.
     */
    public interface IntFinishListener {
        void onFinish(Integer value);
    }

    public interface LongFinishListener {
        void onFinish(Long value);
    }

    public interface BoolFinishListener {
        void onFinish(Boolean value);
    }

    public interface StringFinishListener {
        void onFinish(String value);
    }

    /**
     * 存放key值和value值接口
     *
     * @param uid   id
     * @param key   key
     * @param value value
     */
    public static void put(final String uid, final String key, final Object value, final PutFinishListener listener) {

        // submit returns a Future that is dropped here; if the synchronous call throws, the
        // exception stays in that Future and the listener is never called.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = KeyAssignmentsSet.put(uid, key, value);
                // A null listener is allowed: the call still runs and only the result is
                // discarded.
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 获取int类型的值
     *
     * @param uid          id
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getInt(final String uid, final String key, final Integer defaultValue, final IntFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The default travels as a boxed Integer, so callers may pass null.
                Integer value = KeyAssignmentsSet.getInt(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 获取long类型的值
     *
     * @param uid          id
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getLong(final String uid, final String key, final Long defaultValue, final LongFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Long value = KeyAssignmentsSet.getLong(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 获取boolean类型的值
     *
     * @param uid          id
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getBoolean(final String uid, final String key, final Boolean defaultValue, final BoolFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Boolean value = KeyAssignmentsSet.getBoolean(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 获取String类型的值
     *
     * @param uid          id
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getString(final String uid, final String key, final String defaultValue, final StringFinishListener listener) {

        // The caller's thread returns before the task runs, so the value exists only inside the
        // listener.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String value = KeyAssignmentsSet.getString(uid, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 全局存放key值和value值接口
     *
     * @param key   key
     * @param value value
     */
    public static void putGlobal(final String key, final Object value, final PutFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = KeyAssignmentsSet.put(GLOBAL, key, value);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 全局获取int类型的值
     *
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getIntGlobal(final String key, final Integer defaultValue, IntFinishListener listener) {

        // The listener parameter is not declared final but is never reassigned, so the anonymous
        // Runnable can still capture it.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Integer value = KeyAssignmentsSet.getInt(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 全局获取long类型的值
     *
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getLongGlobal(final String key, final Long defaultValue, LongFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Long value = KeyAssignmentsSet.getLong(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 全局获取boolean类型的值
     *
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getBooleanGlobal(final String key, final Boolean defaultValue, BoolFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Global reads take the same path as per-user reads; only the uid differs.
                Boolean value = KeyAssignmentsSet.getBoolean(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }

    /**
     * 全局获取String类型的值
     *
     * @param key          key
     * @param defaultValue 默认值
     */
    public static void getStringGlobal(final String key, final String defaultValue, StringFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String value = KeyAssignmentsSet.getString(GLOBAL, key, defaultValue);
                if (listener != null) {
                    listener.onFinish(value);
                }
            }
        });
    }
}
