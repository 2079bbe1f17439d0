/*
 * Gives temporary_log the same async shape as the log wrapper: each method calls
 * TemporaryLogSetSync on the shared DBExecutor pool and hands the result to the listener on the
 * pool thread. Beyond the log operations it adds lookups by repeatKey that count, find and delete
 * the rows sharing one key. Tasks run concurrently with all other pool work, so a findByRepeatKey
 * submitted after an insert with that key may run first.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.executor.DBExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时消息的异步存取
 */

public class TemporaryLogSetAsyn {

    public interface FindFinishListener {
        void onFinish(List<LogBean> logs);
    }

    public interface FindCountFinishListener {
        void onFinish(long count);
    }

    /**
     * Insert and delete listeners get the long the synchronous call returns; its meaning is set in
     * TemporaryLogSetSync.
     */
    public interface InsertFinishListener {
        void onFinish(long code);
    }

    public interface DeleteFinishListener {
        void onFinish(long code);
    }

    /**
     * Unlike DeleteFinishListener this one receives a list of beans rather than a long; the
     * parameter named count holds whatever TemporaryLogSetSync.deleteByRepeatKey returns.
     */
    public interface DeleteByRepeatKeyFinishListener {
        void onFinish(List<LogBean> count);
    }

    /**
     * 存放临时消息
     *
     * @param logBean 临时消息
     */
    public static void insert(final LogBean logBean, final InsertFinishListener listener) {

        // An exception from the synchronous call stays in the dropped Future, and no listener call
        // follows.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.insert(logBean);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });

    }

    /**
     * 存放临时消息列表项
     *
     * @param logBeanList 临时消息列表
     */
    public static void insertList(final List<LogBean> logBeanList, final InsertFinishListener listener) {

        // The list is used by reference on a pool thread, so keep it unchanged until the listener
        // fires.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.insertList(logBeanList);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 移除单条临时消息
     *
     * @param logBean 临时消息
     */
    public static void delete(final LogBean logBean, final DeleteFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.delete(logBean);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 移除所有临时消息
     */
    public static void deleteAll(final DeleteFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.deleteAll();
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 通过repeatKey删除临时信息
     */
    public static void deleteRepeatKey(final String repeatKey, final DeleteByRepeatKeyFinishListener listener) {
        // The repeatKey is passed straight through, null included; how it is matched is left to
        // TemporaryLogSetSync.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<LogBean> logBeans = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);

                if (listener != null) {
                    listener.onFinish(logBeans);
                }
            }
        });
    }


    /**
     * 移除临时消息列表项
     *
     * @param logBeanList 临时消息列表
     */
    public static void deleteList(final List<LogBean> logBeanList, final DeleteFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.deleteList(logBeanList);
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }

    /**
     * 带条数限制的临时消息查询 limit表示获取的条数；offset表示跳过的条数，从offset+1的条开始算起
     *
     * @param limit  获取条数
     * @param offset 游标位置
     */
    public static void findByLimit(final int limit, final int offset, final FindFinishListener listener) {

        // Example: limit 5 with offset 0 asks for the first five temporary rows, and offset 5
        // would then ask for rows 6 to 10.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> logBeanList = TemporaryLogSetSync.findByLimit(limit, offset);
                if (listener != null) {
                    listener.onFinish(logBeanList);
                }
            }
        });
    }

    /**
     * 查询所有临时日志的数量
     */
    public static void findCount(final FindCountFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.findCount();
                if (listener != null) {
                    listener.onFinish(code);
                }
            }
        });
    }


    /**
     * 查询通过repeatKey临时日志的数量
     */
    public static void findCountByRepeatKey(final String repeatKey, final FindCountFinishListener listener) {

        // The listener must be non-null: it is called without a check, so a null one would make
        // the task throw and no result would reach anyone.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long code = TemporaryLogSetSync.findCountByRepeatKey(repeatKey);
                listener.onFinish(code);
            }
        });
    }

    /**
     * 查询所有临时消息
     */
    public static void findAll(final FindFinishListener listener) {

        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Every temporary row comes back in one list; findByLimit is the paged
                // alternative.
                ArrayList<LogBean> logBeanList = TemporaryLogSetSync.findAll();
                if (listener != null) {
                    listener.onFinish(logBeanList);
                }
            }
        });
    }

    /**
     * 查询通过repeatKey临时消息
     */
    public static void findByRepeatKey(final String repeatKey, final FindFinishListener listener) {

        // As in findCountByRepeatKey, the listener is called without a null check and so must be
        // supplied.
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> logBeanList = TemporaryLogSetSync.findByRepeatKey(repeatKey);
                listener.onFinish(logBeanList);
            }
        });
    }
}
