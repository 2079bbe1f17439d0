/*
 * Moves the log table operations of LogSetSync onto the shared DBExecutor pool. Each method
 * submits one task that makes the matching synchronous call and, when a listener is given, passes
 * it the result on the pool thread, while the caller returns at once. Tasks share the pool with
 * the key-value and temporary-log wrappers and run in no fixed order, so a findAll submitted right
 * after an insert may run first.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.executor.DBExecutor;

import java.util.ArrayList;
import java.util.List;

public class LogSetAsyn {

    /**
     * Receives the ArrayList built by LogSetSync, typed here as List.
     */
    public interface FindFinishListener {
        void onFinish(List<LogBean> logs);
    }

    public interface FindCountFinishListener {
        void onFinish(long count);
    }

    /**
     * Insert and delete listeners get the long returned by the synchronous call; this class gives
     * it no meaning of its own.
     */
    public interface InsertFinishListener {
        void onFinish(long code);
    }

    public interface DeleteFinishListener {
        void onFinish(long code);
    }


    public static void insert(final LogBean logBean, final InsertFinishListener listener) {

        // An exception from LogSetSync stays in the dropped Future, so the listener is not called
        // in that case.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = LogSetSync.insert(logBean);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });

    }

    /**
     * The list is handed over by reference and read later on a pool thread, so changing it before
     * the listener fires changes what is written.
     */
    public static void insertList(final List<LogBean> logBeanList, final InsertFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = LogSetSync.insertList(logBeanList);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    public static void delete(final LogBean logBean, final DeleteFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = LogSetSync.delete(logBean);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    public static void deleteAll(final DeleteFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = LogSetSync.deleteAll();
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }


    /**
     * The same hand-over as insertList applies: keep the list unchanged until the delete task has
     * run.
     */
    public static void deleteList(final List<LogBean> logBeanList, final DeleteFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = LogSetSync.deleteList(logBeanList);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 带条数限制的查询 limit表示获取的条数；offset表示跳过的条数，从offset+1的条开始算起
     *
     * @param limit  获取条数
     * @param offset 游标栏位
     */
    public static void findByLimit(final int limit, final int offset, final FindFinishListener listener) {

        // Example: limit 10 with offset 20 asks LogSetSync for rows 21 to 30.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> logBeanList = LogSetSync.findByLimit(limit, offset);
                if (listener != null) {
                    listener.onFinish(logBeanList);
                }
            }
        });
    }

    /**
     * 查询所有日志的数量
     */
    public static void findCount(final FindCountFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = LogSetSync.findCount();
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 查询所有日志
     */
    public static void findAll(final FindFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> logBeanList = LogSetSync.findAll();
                if (listener != null) {
                    listener.onFinish(logBeanList);
                }
            }
        });
    }
}
