/*
 * Uploads stored log records in batches of up to 20 on a dedicated background thread. init starts
 * the thread and a self-repeating check that, first after 2 seconds and then every 10 seconds,
 * uploads when at least 20 records are stored. flush(boolean) posts a request that uploads at once
 * when forced, otherwise only at that threshold. Each upload reads up to 20 records, skips events
 * whose IDs are in a 100-entry recent cache, sends the rest as one JSON array and, on success,
 * caches their IDs and deletes the whole batch. release stops the loop and thread; flush does
 * nothing before init.
 */
package com.tuya.smart.statsdk.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.LogSetAsyn;
import com.tuya.smart.encrypteddb.set.LogSetSync;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.api.UploadCore;
import com.tuya.smart.statsdk.bean.BigData;
import com.tuya.smart.statsdk.utils.LogUtils;
import com.tuya.smart.statsdk.utils.NetworkUtils;
import com.tuya.smart.statsdk.utils.TuyaUUID;

import java.util.ArrayList;
import java.util.List;

public class UploadCoreImpl implements UploadCore {

    private static final String TAG = "UploadCoreImpl";

    private HandlerThread handlerThread;
    private Handler handler;
    private static final int MSG_FLUSH = 1000;
    private static final int MSG_LOOPER = 1001;

    private static final int PUSH_TIME = 10000;
    final static int UPLOAD_SIZE = 20;
    /**
     * Recently uploaded event IDs, key and value both the ID; an ID found here is not sent again,
     * and least recently used IDs drop out past 100 entries.
     */
    private static LruCache<String,String> cache = new LruCache<>(100);

    /*
     * 单例
     */
    public static UploadCore getInstance() {
        return UploadCoreImpl.UploadCoreFactory.core;
    }

    /*
     * 构造函数
     */
    private UploadCoreImpl() {

    }


    @Override
    public void init() {
        // Class-level lock, shared with the private flush and release, so init, an upload and
        // release never interleave.
        synchronized (UploadCoreImpl.class) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread(TuyaUUID.createUUID());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if( msg.what == MSG_FLUSH){ //发送消息
                            // isForce was boxed into msg.obj by flush(boolean) and is unboxed
                            // here.
                            boolean isForce = (Boolean) msg.obj;
                            if (isForce) {
                                flush();
                            } else {
                                LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                    @Override
                                    public void onFinish(long count) {

                                        if (count >= UPLOAD_SIZE) {
                                            flush();
                                        }
                                    }
                                });

                            }
                        } else if( msg.what == MSG_LOOPER) { //定时检查并上传
                            LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                @Override
                                public void onFinish(long count) {
                                    if (count >= UPLOAD_SIZE) {
                                        flush();
                                    }
                                }
                            });
                            // handler is null after release, which ends the loop; otherwise the
                            // check reschedules itself every PUSH_TIME milliseconds.
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(MSG_LOOPER, PUSH_TIME);
                            }
                        }
                    }
                };
                handler.sendEmptyMessageDelayed(MSG_LOOPER, 2000);
            }
        }
    }

    /*
     * 刷新
     */
    private void flush(){
        synchronized (UploadCoreImpl.class) {
            ArrayList<LogBean> logBeans = LogSetSync.findByLimit(UPLOAD_SIZE, 0);
            List<BigData> mLogBigDatas = new ArrayList<BigData>();
            for(LogBean logBean : logBeans){
                String mLogStr = logBean.getLog();
                /**
                 * 比较eventID，重复的event不上传
                 */
                BigData mLogBigData = JSON.parseObject(mLogStr, BigData.class);
                // An empty lookup means the ID was not uploaded recently.
                if(TextUtils.isEmpty(cache.get(mLogBigData.getEventID()))){
                    mLogBigDatas.add(mLogBigData);
                }
            }

            String mResultJson = JSON.toJSONString(mLogBigDatas);
            BusinessResult<Boolean> result = AnalysisManager.getApiProvider().reportLog(mResultJson);
            // A null or false result leaves the records stored for a later attempt and caches
            // nothing.
            if(result.getBizResult() != null && result.getBizResult().booleanValue()){
                LogUtils.d(TAG, "upload ==>" + mResultJson);

                for(BigData bigData : mLogBigDatas){
                    cache.put(bigData.getEventID(),bigData.getEventID());
                }

                // Deletes every fetched record, including the duplicates that were skipped, so
                // those leave the store too.
                LogSetSync.deleteList(logBeans);
            }
        }
    }

    /**
     * flush
     */
    @Override
    public void flush(boolean isForce) {
        // Network type 0 counts as no connection; the request is dropped, not queued, when offline
        // or when the thread is not running.
        if (NetworkUtils.getNetWorkType(AnalysisManager.getContext()) == 0 || handlerThread == null || handler == null){
            return;
        }

        handler.sendMessage(handler.obtainMessage(MSG_FLUSH, isForce));
    }

    /**
     * 释放线程
     */
    @Override
    public void release() {
        synchronized (UploadCoreImpl.class) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }

    /**
     * The constant is built when this holder is first used, giving one lazily created instance.
     */
    private interface UploadCoreFactory {
        UploadCoreImpl core = new UploadCoreImpl();
    }
}
