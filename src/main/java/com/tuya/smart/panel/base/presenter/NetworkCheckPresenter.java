/*
 * Diagnoses one device's connectivity in stages and shows the outcome as a list of check items
 * supplied by the model: whether the device is online on the local network (or else whether the
 * internet answers), the device's Wi-Fi signal, and ping times to the account's API host. The
 * presenter passes that shared list, the context and the view to a NetCheckAsyncTask, which runs
 * each stage from Timer threads and SDK callbacks. Every stage reports through publishProgress, so
 * onProgressUpdate edits list items on the main thread and re-renders the view. Guard flags keep
 * each stage to one run, and END_SIGNAL trims the list and tears down timers and listeners.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.model.NetworkCheckModel;
import com.tuya.smart.panel.base.utils.CmdUtils;
import com.tuya.smart.panel.base.utils.NetUtils;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkCheckPresenter extends BasePresenter {
    private static final String TAG = "NetworkCheckPresenter";
    private static final int DEVICE_PORT = 6670;

    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";
    public static final String TUYA_WEB = "www.tuya.com";
    /**
     * Signal readings strictly above this count as good: -65 passes, while -80 itself and -90 are
     * reported as bad.
     */
    public static final int WIFI_SIGNAL_BODER = -80;

    /**
     * Result codes of checkTuyaConnect.
     */
    public static final int NET_BLOCK = 0;
    public static final int NET_GOOD = 1;
    public static final int NET_UNSTABLE = -1;

    /**
     * Codes passed through publishProgress and switched on in onProgressUpdate; DEV_CONN and the
     * two INTERNET_CONN values also serve as the task's devConn state, which END_SIGNAL reads to
     * decide which items to drop.
     */
    public static final int DEV_CONN = 0;
    public static final int INTERNET_CONN_FAILED = 1;
    public static final int INTERNET_CONN_SUCC = 2;
    public static final int WIFI_SIGNAL_STATE = 3;
    public static final int TUYA_CONN_GOOD = 4;
    public static final int TUYA_CONN_UNSTABLE = 5;
    public static final int TUYA_CONN_FAILED = 6;
    public static final int DEV_SIGNAL_GOOD = 7;
    public static final int DEV_SIGNAL_BAD = 8;
    public static final int DEV_SIGNAL_NOT_RECEIVED = 9;
    public static final int END_SIGNAL = 555;

    /**
     * Progress codes that put the loading spinner on check item 0, 1 or 2 while that stage runs.
     */
    public static final int STEP_1_SIGNAL = 111;
    public static final int STEP_2_SIGNAL = 222;
    public static final int STEP_3_SIGNAL = 333;
    public static final int STEP_4_SINGAL = 444;

    private NetCheckAsyncTask task;

    private Context mContext;

    private INetworkCheck.INetworkCheckView mView;
    private INetworkCheck.INetworkCheckModelView mModel;

    /**
     * Same list object the view renders and the task mutates, so item changes made in
     * onProgressUpdate show up on the next setCheckData call.
     */
    private List<NetworkCheckBean> list = new ArrayList<>();
    private boolean showResult = false;
    private String mDevId;

    /**
     * Builds the item list, shows it unfinished and starts the check at once, so the intent must
     * carry a devId extra; the task receives the context, view and list in that order, matching
     * the casts in doInBackground.
     */
    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        mModel = new NetworkCheckModel(context);
        mView = view;
        mContext = context;
        mDevId = intent.getStringExtra("devId");
        L.d("NetworkCheckPresenter", "devId=" + mDevId);
        list = mModel.getCheckData();
        mView.setCheckData(list, showResult);
        task = new NetCheckAsyncTask(mDevId);
        task.execute(mContext, mView, list);
    }

    /**
     * Only the retry button is handled: it reloads fresh items from the model and starts a new
     * task for the same device.
     */
    public void onClick(int id) {
        if (id == R.id.btn_check_again) {
            list = mModel.getCheckData();
            mView.setCheckData(list, showResult);
            task = null;
            task = new NetCheckAsyncTask(mDevId);
            task.execute(mContext, mView, list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt anything, and most of the work runs outside
        // doInBackground anyway; destroy is what cancels the Timers, releases the device and
        // removes the LAN listener.
        if (task != null) {
            task.cancel(false);
            task.destroy();
        }
    }

    /**
     * Static nested class, so it holds no presenter reference; everything it needs arrives through
     * its constructor and the execute parameters.
     */
    static class NetCheckAsyncTask extends AsyncTask {
        private static final String TAG = "NetCheckAsyncTask";

        private INetworkCheck.INetworkCheckView mView;
        private List<NetworkCheckBean> mNetCheckList = new ArrayList<>();
        private Context mContext;
        /**
         * Claimed by whichever of the 2-second timer and the LAN discovery callback gets there
         * first; see markUDPChecked.
         */
        private volatile boolean hasUDPChecked = false;
        /**
         * Starts true and is cleared by any unstable or blocked result and by every pass through
         * checkInternetConnect; passed to the view at END_SIGNAL.
         */
        private volatile boolean isNetGood = true;
        private Timer timer;
        private TimerTask task;
        /**
         * Every Timer created through newTimer, so destroy can cancel all of them even though the
         * timer field keeps only the latest.
         */
        private final List<Timer> timers = Collections.synchronizedList(new ArrayList<Timer>());
        private boolean mDevReceived = true;
        private boolean mConnSucc = true;

        private static final int STEP_1_FAILED = 1;
        private static final int STEP_1_SUCCESS = 2;
        private static final int WIFI_SIGNAL_NOT_RECEIVED = 3;


        private ITuyaDevice mTuyaDevice;
        /**
         * Cleared by the first scheduled signal outcome to run, so only that one publishes and
         * starts checkConn.
         */
        private volatile boolean canUpdate = true;
        private boolean mShowResult = false;

        private String mDevId;
        /**
         * Last Wi-Fi reading; 0 means none was parsed, which checkConn treats as not received.
         */
        private int signalInt = 0;
        /**
         * Becomes INTERNET_CONN_SUCC once the device is found locally online and
         * INTERNET_CONN_FAILED in checkInternetConnect; END_SIGNAL uses it to pick which items
         * remain.
         */
        private int devConn = DEV_CONN;

        private boolean hasReceivedSignal = false;
        private volatile boolean signalQueryFailed = false;


        /**
         * Registers the Wi-Fi signal listener here, before the task runs; readings that arrive
         * before devConn becomes INTERNET_CONN_SUCC are ignored by that listener.
         */
        public NetCheckAsyncTask(String devId) {
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            mDevId = devId;
            hasReceivedSignal = false;
            requestWifiSignal();
            L.d(TAG, "current=" + Thread.currentThread());
        }


        /**
         * Only stores the parameters and schedules stage one, then returns; later stages call
         * publishProgress from timer threads and SDK callbacks after this method has finished.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            mContext = (Context) params[0];
            mView = (INetworkCheck.INetworkCheckView) params[1];
            mNetCheckList = (List) params[2];
            publishProgress(STEP_1_SIGNAL);
            checkDevConnect();
            return "";
        }


        /**
         * Runs on the main thread. Item 0 is the first stage, item 1 the Wi-Fi signal and item 2
         * the API host check; each case sets that item's icon and texts, clears its spinner and
         * marks it finished, then the whole list is pushed to the view.
         */
        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            int msg = (int) values[0];
            switch (msg) {
                case INTERNET_CONN_SUCC:
                    // Reached when the API host answered although the device was not seen locally,
                    // so item 0 still gets the error icon with the not-around-device advice.
                    NetworkCheckBean step1_success_bean = mNetCheckList.get(0);
                    step1_success_bean.setResId(R.drawable.panel_error);
                    step1_success_bean.setResBackId(0);
                    step1_success_bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    step1_success_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_not_around_device));
                    step1_success_bean.setFinishedCheck(true);
                    break;
                case INTERNET_CONN_FAILED:
                    NetworkCheckBean step1_failed_bean = mNetCheckList.get(0);
                    step1_failed_bean.setResId(R.drawable.panel_error);
                    step1_failed_bean.setResBackId(0);
                    step1_failed_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_error));
                    step1_failed_bean.setFinishedCheck(true);
                    break;
                case DEV_CONN: //设备连接上APP，APP可以收到设备广播包，说明在设备连接WiFi网络之内
                    NetworkCheckBean step1_success_bean_correct = mNetCheckList.get(0);
                    step1_success_bean_correct.setResId(R.drawable.panel_ok);
                    step1_success_bean_correct.setResBackId(0);
                    step1_success_bean_correct.setFinishedCheck(true);
                    break;
                case TUYA_CONN_GOOD:
                    NetworkCheckBean tuya_conn_good_bean = mNetCheckList.get(2);
                    tuya_conn_good_bean.setResId(R.drawable.panel_ok);
                    tuya_conn_good_bean.setResBackId(0);
                    tuya_conn_good_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_normal));
                    tuya_conn_good_bean.setFinishedCheck(true);
                    break;
                case TUYA_CONN_FAILED:
                    NetworkCheckBean tuya_conn_failed_bean = mNetCheckList.get(2);
                    tuya_conn_failed_bean.setResId(R.drawable.panel_error);
                    tuya_conn_failed_bean.setResBackId(0);
                    tuya_conn_failed_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_error));
                    tuya_conn_failed_bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_error_suggest));
                    tuya_conn_failed_bean.setFinishedCheck(true);
                    break;
                case TUYA_CONN_UNSTABLE:
                    NetworkCheckBean tuya_conn_unstable_bean = mNetCheckList.get(2);
                    tuya_conn_unstable_bean.setResId(R.drawable.panel_error);
                    tuya_conn_unstable_bean.setResBackId(0);
                    tuya_conn_unstable_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_instability));
                    tuya_conn_unstable_bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_instability_suggest));
                    tuya_conn_unstable_bean.setFinishedCheck(true);
                    break;
                case DEV_SIGNAL_GOOD:
                    NetworkCheckBean signal_good_bean = mNetCheckList.get(1);
                    signal_good_bean.setResId(R.drawable.panel_ok);
                    signal_good_bean.setResBackId(0);
                    signal_good_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_normal));
                    signal_good_bean.setFinishedCheck(true);
                    break;
                case DEV_SIGNAL_BAD:
                    NetworkCheckBean signal_bad_bean = mNetCheckList.get(1);
                    signal_bad_bean.setResId(R.drawable.panel_error);
                    signal_bad_bean.setResBackId(0);
                    signal_bad_bean.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_error));
                    signal_bad_bean.setCheckTips(mContext.getString(R.string.ty_dndr_signal_error_suggest));
                    signal_bad_bean.setFinishedCheck(true);
                    break;
                case DEV_SIGNAL_NOT_RECEIVED:
                    // The item is marked normal, but this flag makes END_SIGNAL drop the signal
                    // row from the result.
                    mDevReceived = false;
                    NetworkCheckBean signal_not_receive = mNetCheckList.get(1);
                    signal_not_receive.setResId(R.drawable.panel_ok);
                    signal_not_receive.setResBackId(0);
                    signal_not_receive.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_normal));
                    signal_not_receive.setFinishedCheck(true);
                    break;
                case END_SIGNAL:
                    // Removal order keeps indices valid. With three items, devConn
                    // INTERNET_CONN_SUCC and no signal: remove(1) drops the signal row, then
                    // remove(0) drops the first row, leaving only the API host row. With
                    // INTERNET_CONN_FAILED, remove(2) runs before remove(1), leaving only item 0.
                    if (!mDevReceived) { //移除WIFI信号项
                        mNetCheckList.remove(1);
                    }

                    if (INTERNET_CONN_FAILED == getDevConn()) {//移除所有项
                        mNetCheckList.remove(2);
                        mNetCheckList.remove(1);
                    } else if (INTERNET_CONN_SUCC == getDevConn()) {//移除前面项
                        mNetCheckList.remove(0);
                    }

                    for (int i = 0; i < mNetCheckList.size(); i++) {
                        // Each remaining item gets setShowLeft(true) and has its spinner cleared
                        // for the result view.
                        mNetCheckList.get(i).setShowLeft(true);
                        mNetCheckList.get(i).setResBackId(0);
                    }
                    L.d(TAG, "size=" + mNetCheckList.size());
                    mShowResult = true; //UI显示结果
                    // Reverses the setUIAndAnimation(true, true) call made at STEP_1_SIGNAL,
                    // passing the overall isNetGood verdict.
                    mView.setUIAndAnimation(false, isNetGood);
                    L.d(TAG, "z-----END_SIGNAL");
                    // Tears down timers and listeners once the result is shown; the presenter's
                    // onDestroy may call destroy a second time.
                    destroy();
                    break;
                case STEP_1_SIGNAL: //第一步广播就应该返回
                    L.d(TAG, "STEP_1_SIGNAL");
                    mView.setUIAndAnimation(true, true);
                    mNetCheckList.get(0).setResBackId(R.drawable.panel_rotate_loading);
                    break;
                case STEP_2_SIGNAL:
                    mNetCheckList.get(1).setResBackId(R.drawable.panel_rotate_loading); //回传WIFI信号情况
                    break;
                case STEP_3_SIGNAL:
                    mNetCheckList.get(2).setResBackId(R.drawable.panel_rotate_loading);  //Ping涂鸦
                    break;

            }
            // Runs after every code, including unmatched ones, so the view always reflects the
            // list's current state.
            mView.setCheckData(mNetCheckList, mShowResult);
        }

        /********************************第一步，检查设备是否连接上APP********************************/
        private void checkDevConnect() {
            // Stage one has two routes. A device already online on the LAN skips the internet
            // check: after 2 seconds it is marked connected and the Wi-Fi signal stage begins.
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (bean != null && bean.getIsLocalOnline()) { //局域网在线
                task = new TimerTask() {
                    @Override
                    public void run() {
                        publishProgress(DEV_CONN);
                        // Must be set before checkWiFiSignal so the signal listener, which
                        // requires INTERNET_CONN_SUCC, accepts readings.
                        setDevConn(INTERNET_CONN_SUCC);
                        checkWiFiSignal();
                    }
                };

                timer = newTimer();

                timer.schedule(task, 2000);

            } else {
                // Otherwise a LAN broadcast search races a 2-second timer; either can start
                // checkInternetConnect, and markUDPChecked lets only the first through.
                hasUDPChecked = false;
                //搜索局域网设备广播，超时未找到则直接检查外网
                TuyaHomeSdk.getDataInstance().discoveredLanDevice(tuyaSearchDeviceListener);

                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (markUDPChecked()) {
                            L.d(TAG, "hasUDPChecked");
                            checkInternetConnect();
                        }
                    }
                };

                timer = newTimer();

                timer.schedule(task, 2000);
            }

        }

        /**
         * 收到当前设备的局域网广播后，检查外网是否通畅
         */
        private ITuyaSearchDeviceListener tuyaSearchDeviceListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(final String devId, DeviceActiveEnum deviceActiveEnum) {
                // Ignores broadcasts from other devices, and from this device once the timer has
                // already claimed the check.
                if (mDevId.equals(devId) && markUDPChecked()) {
                    TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                        @Override
                        public void run() {
                            checkInternetConnect();
                        }
                    });
                }
            }
        };

        //第一步，检查外网是否通畅
        private void checkInternetConnect() {
            // Pings the host part of the account's mobile API URL and publishes either outcome for
            // item 0; then the run ends: isNetGood is cleared, devConn becomes
            // INTERNET_CONN_FAILED and END_SIGNAL trims the list to item 0.
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            L.d(TAG, "url=" + NetUtils.getDomain(domain.getMobileApiUrl()));
            if (NetUtils.pingIpAddress(NetUtils.getDomain(domain.getMobileApiUrl()))) {
                publishProgress(INTERNET_CONN_SUCC);
                L.d(TAG, "success");
            } else {
                L.d(TAG, "failed");
                publishProgress(INTERNET_CONN_FAILED);
            }
            isNetGood = false;
            setDevConn(INTERNET_CONN_FAILED);
            publishProgress(END_SIGNAL);
        }

        /**
         * 检查当前package是否包含monitor
         */
        private boolean checkPid(List<String> PidList) {
            // Returns true at the first line whose package, as parsed by CmdUtils.getPackage,
            // contains ":monitor"; lines with no package are skipped, and an empty list gives
            // false.
            for (String line : PidList) {
                L.d(TAG, "pid:" + line);
                String pgName = CmdUtils.getPackage(line);
                if (pgName == null) {
                    L.d(TAG, "packageName null");
                    continue;
                }
                if (pgName.contains(":monitor")) {
                    return true;
                }
            }
            return false;
        }

        //第三步，检查涂鸦域名是否ping通
        private void checkConn() {
            // Third stage, entered only from executeCheckTuyaByTask after the signal outcome:
            // rates the API host with checkTuyaConnect and publishes the matching item 2 result.
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            String host = NetUtils.getDomain(domain.getMobileApiUrl());
            int netState = checkTuyaConnect(host);
            if (netState == NET_GOOD) {
                publishProgress(TUYA_CONN_GOOD);
            } else if (netState == NET_UNSTABLE) {
                publishProgress(TUYA_CONN_UNSTABLE);
                isNetGood = false;
            } else if (netState == NET_BLOCK) {
                publishProgress(TUYA_CONN_FAILED);
                isNetGood = false;
            }

            // Publishes the not-received code when no reading was parsed and the query did not
            // fail, which removes the signal row at END_SIGNAL; a reading of exactly 0 is handled
            // the same way.
            if (signalInt == 0 && !signalQueryFailed) {
                publishProgress(DEV_SIGNAL_NOT_RECEIVED); //没有收到WIFI信号
            }
            publishProgress(END_SIGNAL);
        }

        /**
         * 检测本地网络和涂鸦服务链接情况
         */
        private int checkTuyaConnect(String url) {
            // Pings up to five times. A 0 result returns NET_BLOCK at once, and the third -1
            // result returns NET_UNSTABLE. Otherwise all five results, -1 values included, are
            // summed and divided by 5 with integer division.
            publishProgress(STEP_3_SIGNAL);
            int ping = 0;
            int block = 0;
            for (int i = 0; i < 5; i++) {
                int temp = NetUtils.pingTuya(url);
                if (temp == -1) {
                    block++;
                    if (block >= 3) {
                        return NET_UNSTABLE;
                    }
                } else if (temp == 0) {
                    return NET_BLOCK;
                }
                ping += temp;
            }
            // For example, pings of 400, 450, 500, 600 and 700 sum to 2650 and average 530, so the
            // host is rated unstable; five pings of 500 average exactly 500 and rate good.
            if (ping / 5 > 500) {
                return NET_UNSTABLE;
            }
            return NET_GOOD;
        }

        //第二步，检查WIFI信号强度
        private void checkWiFiSignal() {
            // Second stage. Three outcomes race through executeCheckTuyaByTask: a reading from the
            // listener set up in requestWifiSignal schedules GOOD or BAD at once, a failed query
            // schedules BAD after 2 seconds, and the 5-second fallback schedules NOT_RECEIVED;
            // canUpdate lets only the first one to run act.
            publishProgress(STEP_2_SIGNAL);
            mTuyaDevice.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(TAG, "error=" + code);
                    signalQueryFailed = true;
                    executeCheckTuyaByTask(DEV_SIGNAL_BAD, 2000);
                }

                @Override
                public void onSuccess() {
                    L.d(TAG, "send success");
                }
            });

            // Scheduled whatever the query returns; it only acts when nothing faster has fired.
            executeCheckTuyaByTask(DEV_SIGNAL_NOT_RECEIVED, 5000);

        }

        /**
         * Schedules a one-shot timer that publishes msg and then runs checkConn on the timer's
         * thread; every call creates a new tracked Timer.
         */
        private void executeCheckTuyaByTask(int msg, int time) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (canUpdate) {
                        canUpdate = false;
                        L.d(TAG, "----msg=" + msg);
                        publishProgress(msg);
                        checkConn();
                    }
                }
            };
            timer = newTimer();
            timer.schedule(task, time);
        }

        /**
         * Binds a fresh socket to host:port and closes it; any bind failure propagates as an
         * exception.
         */
        private void bindPort(String host, int port) throws Exception {
            Socket s = new Socket();
            s.bind(new InetSocketAddress(host, port));
            s.close();
        }

        /**
         * Returns true only if the port can be bound on the wildcard address and then on the local
         * host's address; any exception, including a failed local host lookup, returns false.
         */
        public boolean isPortAvailable(int port) {
            new Socket();
            try {
                bindPort("0.0.0.0", port);
                bindPort(InetAddress.getLocalHost().getHostAddress(), port);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Called at END_SIGNAL and when the screen is destroyed; cancels the timers, releases the
         * device and removes the LAN discovery listener so later broadcasts do not reach this task.
         */
        private void destroy() {
            // Iterating a Collections.synchronizedList requires holding its lock, since newTimer
            // may add to it from another thread.
            synchronized (timers) {
                for (Timer t : timers) {
                    t.cancel();
                }
            }
            mTuyaDevice.onDestroy();
            timer = null;
            task = null;
            TuyaHomeSdk.getDataInstance().unRegisterDiscoveredLanDeviceListener(tuyaSearchDeviceListener);
            TuyaSdk.getEventBus().unregister(this);
        }


        private void setDevConn(int devConn) {
            this.devConn = devConn;
        }

        private int getDevConn() {
            return this.devConn;
        }

        /**
         * Synchronized test-and-set: returns true to exactly one caller per run, so
         * checkInternetConnect starts once even when the timer and the LAN callback both fire.
         */
        private synchronized boolean markUDPChecked() {
            if (hasUDPChecked) {
                return false;
            }
            hasUDPChecked = true;
            return true;
        }

        /**
         * Registers each Timer in timers before it is scheduled, which is what lets destroy cancel
         * them.
         */
        private Timer newTimer() {
            Timer t = new Timer();
            timers.add(t);
            return t;
        }

        /**
         * Listens for the device's Wi-Fi readings for the task's lifetime; only the first reading
         * after devConn becomes INTERNET_CONN_SUCC is used.
         */
        public void requestWifiSignal() {
            mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String state) {
                    if (getDevConn() == INTERNET_CONN_SUCC && !hasReceivedSignal) {
                        hasReceivedSignal = true;
                        // state must be a decimal integer string; anything else throws
                        // NumberFormatException here.
                        signalInt = Integer.valueOf(state);
                        L.d(TAG, "signal:" + state);
                        // Scheduled with no delay, so it wins canUpdate unless the 2-second or
                        // 5-second fallback from checkWiFiSignal has already fired.
                        if (signalInt > NetworkCheckPresenter.WIFI_SIGNAL_BODER) { //检查设备信号强度良好
                            executeCheckTuyaByTask(DEV_SIGNAL_GOOD, 0);
                        } else {
                            executeCheckTuyaByTask(DEV_SIGNAL_BAD, 0);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.i("requestWifiSignal", "error" + errorCode + "," + errorMsg);
                }
            });
        }

    }

}
